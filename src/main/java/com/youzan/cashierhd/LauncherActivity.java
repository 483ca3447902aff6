package com.youzan.cashierhd;

import android.app.Activity;
import android.os.Bundle;

import com.youzan.normandy.account.NormandyAccount;
import com.youzan.router.Navigator;

/**
 * The app's launcher: opens the cashier home when the sign-in service holds a session, else the
 * sign-in screen, and closes at once (it draws nothing).
 */
public class LauncherActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        boolean signedIn = NormandyAccount.getInstance().getAccountInfo().isLogin();
        new Navigator.Builder(this).build().navigate(signedIn ? "//home/main" : "//account/login");
        // It finishes at once so that back from home or sign-in leaves the app instead of
        // returning to this blank screen.
        finish();
    }
}
