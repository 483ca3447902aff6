package com.youzan.cashier.core.base;

import android.app.Application;

import com.youzan.cashier.base.AppHolder;
import com.youzan.cashier.core.provider.DBConstants;
import com.youzan.cashier.core.provider.table.DaoMaster;
import com.youzan.cashier.core.provider.table.DaoSession;

/**
 * The app's base Application: holds the context (AppHolder first) and the database session, which
 * is opened in onCreate.
 */
public class BaseApplication extends Application {

    private static BaseApplication instance;
    private DaoSession session;

    public static BaseApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        AppHolder.init(this);
        instance = this;
        getSession();
    }

    public synchronized DaoSession getSession() {
        if (session == null) {
            // No tables are dropped on a schema upgrade: they hold the orders not yet synced.
            session = new DaoMaster(new DaoMaster.OpenHelper(this, DBConstants.DB_NAME) {
            }.getWritableDb()).newSession();
        }
        return session;
    }
}
