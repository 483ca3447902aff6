package com.youzan.cashier.main.common.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.youzan.cashier.core.data.BaseSharedPreferences;
import com.youzan.router.Navigator;

/**
 * Hears that the session is no longer valid ("com.qima.account.action.LOGIN", sent locally by the
 * sign-in service): the stored session is cleared and the login screen opens.
 */
public class AuthFailReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // This is cleared before navigating, so the login screen starts without the old stored
        // data.
        BaseSharedPreferences.getInstance().clear();
        // The route opens the login screen through the router.
        new Navigator.Builder(context).build().navigate("//account/login");
    }
}
