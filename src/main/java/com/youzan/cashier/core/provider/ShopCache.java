package com.youzan.cashier.core.provider;

import com.youzan.cashier.core.provider.table.Account;

/** The shop's data kept for offline use: its settlement accounts (synced by RemoteManager). */
public final class ShopCache {

    private ShopCache() {
    }

    /** The account with this id, or null when it has not been synced. */
    public static Account getAccount(int id) {
        return Cache.session().getAccountDao().load((long) id);
    }
}
