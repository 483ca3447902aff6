/*
 * Maps PayInfo objects to the PAY_INFO table, keyed by _id. Besides the usual bind and read steps,
 * it hands its DaoSession to each entity it attaches. PayInfo.getSaleOrder uses that session to
 * load the related sale order, so entities handled by a dao built without a session cannot resolve
 * their order. Column order is shared by Properties, CREATE TABLE, the bind positions and the
 * cursor offsets.
 */
package com.youzan.cashier.core.provider.table;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** DAO for table "PAY_INFO" in greenDAO's generated form. */
public class PayInfoDao extends AbstractDao<PayInfo, Long> {

    public static final String TABLENAME = "PAY_INFO";

    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property OrderId = new Property(1, Long.class, "orderId", false, "ORDER_ID");
        public final static Property CustomerMoney = new Property(2, Long.class, "customerMoney", false, "CUSTOMER_MONEY");
        public final static Property Change = new Property(3, Long.class, "change", false, "CHANGE");
        public final static Property FlowNo = new Property(4, String.class, "flowNo", false, "FLOW_NO");
        public final static Property OutFlowNo = new Property(5, String.class, "outFlowNo", false, "OUT_FLOW_NO");
    }

    /**
     * Set only by the two-argument constructor; with the one-argument constructor it stays null,
     * and attachEntity passes that null on.
     */
    private DaoSession daoSession;

    public PayInfoDao(DaoConfig config) {
        super(config);
    }

    public PayInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // CUSTOMER_MONEY and CHANGE are INTEGER columns holding the Long amounts; _id, as INTEGER
        // PRIMARY KEY, takes SQLite's row id when a row is inserted without one.
        db.execSQL("CREATE TABLE " + constraint + "\"PAY_INFO\" (" +
                "\"_id\" INTEGER PRIMARY KEY," +
                "\"ORDER_ID\" INTEGER," +
                "\"CUSTOMER_MONEY\" INTEGER," +
                "\"CHANGE\" INTEGER," +
                "\"FLOW_NO\" TEXT," +
                "\"OUT_FLOW_NO\" TEXT);");
    }

    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"PAY_INFO\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, PayInfo entity) {
        // Null fields are skipped, so clearing first keeps a value from an earlier PayInfo out of
        // this row. For example, an entity built with the three-argument constructor has flowNo
        // and outFlowNo null, and those columns must end up NULL.
        stmt.clearBindings();
        Long v1 = entity.id;
        if (v1 != null) {
            stmt.bindLong(1, v1);
        }
        Long v2 = entity.orderId;
        if (v2 != null) {
            stmt.bindLong(2, v2);
        }
        Long v3 = entity.customerMoney;
        if (v3 != null) {
            stmt.bindLong(3, v3);
        }
        Long v4 = entity.change;
        if (v4 != null) {
            stmt.bindLong(4, v4);
        }
        String v5 = entity.flowNo;
        if (v5 != null) {
            stmt.bindString(5, v5);
        }
        String v6 = entity.outFlowNo;
        if (v6 != null) {
            stmt.bindString(6, v6);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, PayInfo entity) {
        // Same six bindings for the SQLiteStatement path; keep it in step with the other overload.
        stmt.clearBindings();
        Long v1 = entity.id;
        if (v1 != null) {
            stmt.bindLong(1, v1);
        }
        Long v2 = entity.orderId;
        if (v2 != null) {
            stmt.bindLong(2, v2);
        }
        Long v3 = entity.customerMoney;
        if (v3 != null) {
            stmt.bindLong(3, v3);
        }
        Long v4 = entity.change;
        if (v4 != null) {
            stmt.bindLong(4, v4);
        }
        String v5 = entity.flowNo;
        if (v5 != null) {
            stmt.bindString(5, v5);
        }
        String v6 = entity.outFlowNo;
        if (v6 != null) {
            stmt.bindString(6, v6);
        }
    }

    @Override
    protected final void attachEntity(PayInfo entity) {
        // Runs when greenDAO attaches a loaded or inserted PayInfo; giving the entity the session
        // here is what lets getSaleOrder work afterwards.
        super.attachEntity(entity);
        entity.daoSession = daoSession;
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public PayInfo readEntity(Cursor cursor, int offset) {
        PayInfo entity = new PayInfo();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, PayInfo entity, int offset) {
        // Reads six columns starting at offset; CUSTOMER_MONEY and CHANGE come back null when they
        // are NULL in the row, not 0.
        entity.id = cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
        entity.orderId = cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1);
        entity.customerMoney = cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2);
        entity.change = cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3);
        entity.flowNo = cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4);
        entity.outFlowNo = cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5);
    }

    @Override
    protected final Long updateKeyAfterInsert(PayInfo entity, long rowId) {
        // Stores the assigned row id so this PayInfo can later be updated or removed by key.
        entity.id = rowId;
        return rowId;
    }

    @Override
    public Long getKey(PayInfo entity) {
        // A null entity gives a null key.
        return entity != null ? entity.id : null;
    }

    @Override
    public boolean hasKey(PayInfo entity) {
        return entity.id != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
