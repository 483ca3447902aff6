/*
 * Maps OrderItem objects to the ORDER_ITEM table, with _id as the Long key and ORDER_ID, SKU_ID
 * and ITEM_JSON as plain columns. greenDAO's AbstractDao calls bindValues when writing, readEntity
 * when loading and updateKeyAfterInsert after an insert. The positions in Properties, CREATE
 * TABLE, the binds and the cursor offsets must stay in the same order.
 */
package com.youzan.cashier.core.provider.table;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** DAO for table "ORDER_ITEM" in greenDAO's generated form. */
public class OrderItemDao extends AbstractDao<OrderItem, Long> {

    public static final String TABLENAME = "ORDER_ITEM";

    /**
     * Property ordinals 0 to 3 match the column positions in createTable and the cursor offsets
     * read in readEntity.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property OrderId = new Property(1, Long.class, "orderId", false, "ORDER_ID");
        public final static Property SkuId = new Property(2, String.class, "skuId", false, "SKU_ID");
        public final static Property ItemJson = new Property(3, String.class, "itemJson", false, "ITEM_JSON");
    }

    public OrderItemDao(DaoConfig config) {
        super(config);
    }

    public OrderItemDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // _id INTEGER PRIMARY KEY is SQLite's row id, so an OrderItem built with the
        // three-argument constructor, whose id is null, receives a new id on insert.
        db.execSQL("CREATE TABLE " + constraint + "\"ORDER_ITEM\" (" +
                "\"_id\" INTEGER PRIMARY KEY," +
                "\"ORDER_ID\" INTEGER," +
                "\"SKU_ID\" TEXT," +
                "\"ITEM_JSON\" TEXT);");
    }

    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ORDER_ITEM\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, OrderItem entity) {
        // Clears the previous entity's bindings first because null fields are skipped; without it
        // a null skuId could keep another item's value.
        stmt.clearBindings();
        Long v1 = entity.id;
        if (v1 != null) {
            stmt.bindLong(1, v1);
        }
        Long v2 = entity.orderId;
        if (v2 != null) {
            stmt.bindLong(2, v2);
        }
        String v3 = entity.skuId;
        if (v3 != null) {
            stmt.bindString(3, v3);
        }
        String v4 = entity.itemJson;
        if (v4 != null) {
            stmt.bindString(4, v4);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, OrderItem entity) {
        // Mirror of the DatabaseStatement overload for Android's SQLiteStatement; both must bind
        // the same four positions.
        stmt.clearBindings();
        Long v1 = entity.id;
        if (v1 != null) {
            stmt.bindLong(1, v1);
        }
        Long v2 = entity.orderId;
        if (v2 != null) {
            stmt.bindLong(2, v2);
        }
        String v3 = entity.skuId;
        if (v3 != null) {
            stmt.bindString(3, v3);
        }
        String v4 = entity.itemJson;
        if (v4 != null) {
            stmt.bindString(4, v4);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public OrderItem readEntity(Cursor cursor, int offset) {
        OrderItem entity = new OrderItem();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, OrderItem entity, int offset) {
        // Reads columns offset to offset+3 and turns NULL into null, so a NULL ORDER_ID leaves
        // orderId null rather than 0.
        entity.id = cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
        entity.orderId = cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1);
        entity.skuId = cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2);
        entity.itemJson = cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3);
    }

    @Override
    protected final Long updateKeyAfterInsert(OrderItem entity, long rowId) {
        // Writes the new row id into the entity so the same object can later be updated or deleted
        // by key.
        entity.id = rowId;
        return rowId;
    }

    @Override
    public Long getKey(OrderItem entity) {
        return entity != null ? entity.id : null;
    }

    @Override
    public boolean hasKey(OrderItem entity) {
        // An entity without an id is treated as not yet stored.
        return entity.id != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
