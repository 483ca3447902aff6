package com.youzan.cashierhd;

import com.youzan.cashier.core.base.BaseApplication;
import com.youzan.cashier.support.DeviceManager;
import com.youzan.router.RouterInit;

/**
 * The app's start: BaseApplication holds the application context for the code that reads it
 * through AppHolder (AppHolder.init runs first) and opens the database session; then every
 * module's routes are registered before any page looks one up.
 */
public class CashierApplication extends BaseApplication {

    @Override
    public void onCreate() {
        // Runs first, since it sets up the context and database that the rest reads.
        super.onCreate();
        DeviceManager.init(this);
        RouterInit.registerAllRoutes();
    }
}
