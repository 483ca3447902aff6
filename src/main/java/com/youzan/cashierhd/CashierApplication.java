package com.youzan.cashierhd;

import android.app.Application;

import com.youzan.cashier.base.AppHolder;

/**
 * The app's start: holds the application context for the code that reads it through AppHolder.
 */
public class CashierApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        AppHolder.init(this);
    }
}
