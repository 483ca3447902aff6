// Plain stand-in for the maker's sign-in service (com.youzan.normandy.account, not served; not
// rebuilt): login accepts any non-empty account and password and opens a session for that account
// (the account and its id, account.hashCode() & 0x7fffffff); no server is asked. The account's
// shops and its staff name come from the backend. The session is kept in its own SharedPreferences, so a
// restarted app stays signed in until logout.
package com.youzan.normandy.account;

import android.app.ActivityThread;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.UUID;

public class NormandyAccount {

    private static final String PREFS = "normandy_account";
    private static NormandyAccount instance;

    private final SharedPreferences prefs;
    private final AccountInfo accountInfo = new AccountInfo();

    private NormandyAccount(Context context) {
        prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static synchronized NormandyAccount getInstance() {
        if (instance == null) {
            instance = new NormandyAccount(ActivityThread.currentApplication());
        }
        return instance;
    }

    /** Opens a session; false (and the old session kept) when account or password is empty. */
    public boolean login(String account, String password) {
        if (TextUtils.isEmpty(account) || TextUtils.isEmpty(password)) {
            return false;
        }
        String id = String.valueOf(account.hashCode() & 0x7fffffff);
        prefs.edit()
                .putString("account", account)
                .putString("accountId", id)
                .putString("adminId", id)
                .putString("sessionKey", UUID.randomUUID().toString())
                .commit();
        return true;
    }

    public void logout() {
        prefs.edit().clear().commit();
    }

    public AccountInfo getAccountInfo() {
        return accountInfo;
    }

    private String read(String key) {
        return prefs.getString(key, "");
    }

    /** The current session; every getter reads it afresh ("" when signed out). */
    public class AccountInfo {

        public boolean isLogin() {
            return !TextUtils.isEmpty(read("sessionKey"));
        }

        public String getAccount() {
            return read("account");
        }

        public String getAccountId() {
            return read("accountId");
        }

        public String getAdminId() {
            return read("adminId");
        }

        public String getSessionKey() {
            return read("sessionKey");
        }
    }
}
