package com.youzan.cashierhd;

import com.youzan.cashier.base.AppHolder;
import com.youzan.cashier.core.base.BaseApplication;

/**
 * The app's start: BaseApplication holds the application context for the code that reads it
 * through AppHolder (AppHolder.init runs first) and opens the database session.
 */
public class CashierApplication extends BaseApplication {

    @Override
    public void onCreate() {
        super.onCreate();
        AppHolder.init(this);
    }
}
