package com.youzan.cashier.core.provider;

import com.youzan.cashier.core.provider.table.Account;
import com.youzan.cashier.core.provider.table.AccountDao;

/** The shop's data kept for offline use: its settlement accounts (synced by RemoteManager). */
public final class ShopCache {

    private ShopCache() {
    }

    /** The account of this type (201: cash), or null when none has been synced. */
    public static Account getAccount(int type) {
        // limit(1) returns one match when several accounts share a type, instead of unique()
        // throwing.
        return Cache.session().getAccountDao().queryBuilder()
                .where(AccountDao.Properties.Type.eq(type)).limit(1).unique();
    }
}
