// Plain stand-in for the maker's account library (com.youzan.mobile.account, not served; not
// rebuilt): reads the session that the NormandyAccount stand-in holds.
package com.youzan.mobile.account;

import com.youzan.normandy.account.NormandyAccount;

import java.util.Map;

public class ZanAccount {

    private static final ZanAccount INSTANCE = new ZanAccount();

    public static ZanAccount getInstance() {
        return INSTANCE;
    }

    /** Adds the signed-in account's id and session key to the request parameters and returns them. */
    public Map<String, String> addAccountParams(Map<String, String> params) {
        NormandyAccount.AccountInfo info = NormandyAccount.getInstance().getAccountInfo();
        if (info.isLogin()) {
            params.put("account_id", info.getAccountId());
            params.put("access_token", info.getSessionKey());
        }
        return params;
    }
}
