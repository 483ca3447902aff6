/*
 * Ties the local database's DAO classes into one greenDAO master: the static helpers create or
 * drop every table, the constructors register each DAO so its config lands in daoConfigMap, and
 * newSession hands that map and the database to a DaoSession. The open helpers connect this to
 * Android's SQLite lifecycle: OpenHelper builds all tables when the database is first created, and
 * DevOpenHelper also handles an upgrade by wiping them. A DAO must appear in the create list, the
 * drop list and the registration list to work end to end.
 */
package com.youzan.cashier.core.provider.table;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/** Master of the local database (greenDAO's generated form): schema and sessions. */
public class DaoMaster extends AbstractDaoMaster {
    /**
     * Passed to both the open helper and AbstractDaoMaster; raising it makes an existing database
     * run onUpgrade the next time it is opened.
     */
    public static final int SCHEMA_VERSION = 1;

    /**
     * With ifNotExists true each statement skips a table that is already there, so calling this on
     * a populated database leaves its rows in place.
     */
    public static void createAllTables(Database db, boolean ifNotExists) {
        AccountDao.createTable(db, ifNotExists);
        StaffDao.createTable(db, ifNotExists);
        CategoryDao.createTable(db, ifNotExists);
        ProductDao.createTable(db, ifNotExists);
        SKUDao.createTable(db, ifNotExists);
        TimeLimitedDiscountDao.createTable(db, ifNotExists);
        SaleOrderDao.createTable(db, ifNotExists);
        OrderItemDao.createTable(db, ifNotExists);
        PayInfoDao.createTable(db, ifNotExists);
        MessageDao.createTable(db, ifNotExists);
        PrepayRecordDao.createTable(db, ifNotExists);
        PrepayRuleDao.createTable(db, ifNotExists);
        ServiceSubscriptionDao.createTable(db, ifNotExists);
        MemberCardDao.createTable(db, ifNotExists);
    }

    /**
     * ifExists true lets the drops run even when some tables are absent.
     */
    public static void dropAllTables(Database db, boolean ifExists) {
        AccountDao.dropTable(db, ifExists);
        StaffDao.dropTable(db, ifExists);
        CategoryDao.dropTable(db, ifExists);
        ProductDao.dropTable(db, ifExists);
        SKUDao.dropTable(db, ifExists);
        TimeLimitedDiscountDao.dropTable(db, ifExists);
        SaleOrderDao.dropTable(db, ifExists);
        OrderItemDao.dropTable(db, ifExists);
        PayInfoDao.dropTable(db, ifExists);
        MessageDao.dropTable(db, ifExists);
        PrepayRecordDao.dropTable(db, ifExists);
        PrepayRuleDao.dropTable(db, ifExists);
        ServiceSubscriptionDao.dropTable(db, ifExists);
        MemberCardDao.dropTable(db, ifExists);
    }

    public DaoMaster(SQLiteDatabase db) {
        // Wraps the platform database in greenDAO's Database interface so both constructors share
        // one path.
        this(new StandardDatabase(db));
    }

    public DaoMaster(Database db) {
        super(db, SCHEMA_VERSION);
        // Each registration adds a config to daoConfigMap, which every session built by newSession
        // uses.
        registerDaoClass(AccountDao.class);
        registerDaoClass(StaffDao.class);
        registerDaoClass(CategoryDao.class);
        registerDaoClass(ProductDao.class);
        registerDaoClass(SKUDao.class);
        registerDaoClass(TimeLimitedDiscountDao.class);
        registerDaoClass(SaleOrderDao.class);
        registerDaoClass(OrderItemDao.class);
        registerDaoClass(PayInfoDao.class);
        registerDaoClass(MessageDao.class);
        registerDaoClass(PrepayRecordDao.class);
        registerDaoClass(PrepayRuleDao.class);
        registerDaoClass(ServiceSubscriptionDao.class);
        registerDaoClass(MemberCardDao.class);
    }

    @Override
    public DaoSession newSession() {
        // Session scope keeps one object per row within the session, so loading the same row twice
        // returns the same instance.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    @Override
    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }

    /** Creates all tables when the database is first created. */
    public abstract static class OpenHelper extends DatabaseOpenHelper {
        public OpenHelper(Context context, String name) {
            super(context, name, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            // false, because the file is brand new and no table can exist yet.
            createAllTables(db, false);
        }
    }

    /** Drops and recreates all tables on a schema upgrade, losing what they hold. */
    public static class DevOpenHelper extends OpenHelper {
        public DevOpenHelper(Context context, String name) {
            super(context, name);
        }

        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            // Drops with ifExists so a partial old schema does not stop the wipe, then rebuilds
            // everything through onCreate.
            dropAllTables(db, true);
            onCreate(db);
        }
    }
}
