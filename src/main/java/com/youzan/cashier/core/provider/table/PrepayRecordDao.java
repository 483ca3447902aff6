/*
 * Maps PrepayRecord objects to the PREPAY_RECORD table for greenDAO, with _id as the Long key and
 * seven nullable data columns. Writes go through bindValues, which clears the statement and then
 * binds each non-null field at its position. Reads go through readEntity, which walks the same
 * positions from a cursor offset, and after an insert updateKeyAfterInsert copies the new row id
 * into the record. The Properties ordinals, the CREATE TABLE order, the bind indexes and the
 * cursor offsets follow one order and must be changed together.
 */
package com.youzan.cashier.core.provider.table;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** DAO for table "PREPAY_RECORD" in greenDAO's generated form. */
public class PrepayRecordDao extends AbstractDao<PrepayRecord, Long> {

    public static final String TABLENAME = "PREPAY_RECORD";

    /**
     * Ordinal n is SQL parameter n+1 and cursor column offset+n; for example Phone, ordinal 4,
     * binds at 5 and reads from offset+4.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Amount = new Property(1, Long.class, "amount", false, "AMOUNT");
        public final static Property CreatedTime = new Property(2, Long.class, "createdTime", false, "CREATED_TIME");
        public final static Property Name = new Property(3, String.class, "name", false, "NAME");
        public final static Property Phone = new Property(4, String.class, "phone", false, "PHONE");
        public final static Property SkuCard = new Property(5, String.class, "skuCard", false, "SKU_CARD");
        public final static Property SkuCouponsJson = new Property(6, String.class, "skuCouponsJson", false, "SKU_COUPONS_JSON");
        public final static Property FlowNo = new Property(7, String.class, "flowNo", false, "FLOW_NO");
    }

    public PrepayRecordDao(DaoConfig config) {
        super(config);
    }

    public PrepayRecordDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Builds the table with AMOUNT and CREATED_TIME as INTEGER and the text fields as TEXT;
     * ifNotExists lets it run against a database that already has the table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"PREPAY_RECORD\" (" +
                "\"_id\" INTEGER PRIMARY KEY," +
                "\"AMOUNT\" INTEGER," +
                "\"CREATED_TIME\" INTEGER," +
                "\"NAME\" TEXT," +
                "\"PHONE\" TEXT," +
                "\"SKU_CARD\" TEXT," +
                "\"SKU_COUPONS_JSON\" TEXT," +
                "\"FLOW_NO\" TEXT);");
    }

    /**
     * Passing ifExists false makes the drop fail on a database without the table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"PREPAY_RECORD\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, PrepayRecord entity) {
        // Clearing is needed because a null field is not bound at all; a record without a phone
        // would otherwise carry the phone of the record bound just before it.
        stmt.clearBindings();
        Long v1 = entity.id;
        if (v1 != null) {
            stmt.bindLong(1, v1);
        }
        Long v2 = entity.amount;
        if (v2 != null) {
            stmt.bindLong(2, v2);
        }
        Long v3 = entity.createdTime;
        if (v3 != null) {
            stmt.bindLong(3, v3);
        }
        String v4 = entity.name;
        if (v4 != null) {
            stmt.bindString(4, v4);
        }
        String v5 = entity.phone;
        if (v5 != null) {
            stmt.bindString(5, v5);
        }
        String v6 = entity.skuCard;
        if (v6 != null) {
            stmt.bindString(6, v6);
        }
        String v7 = entity.skuCouponsJson;
        if (v7 != null) {
            stmt.bindString(7, v7);
        }
        String v8 = entity.flowNo;
        if (v8 != null) {
            stmt.bindString(8, v8);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, PrepayRecord entity) {
        // SQLiteStatement twin of the overload above, binding the same eight positions.
        stmt.clearBindings();
        Long v1 = entity.id;
        if (v1 != null) {
            stmt.bindLong(1, v1);
        }
        Long v2 = entity.amount;
        if (v2 != null) {
            stmt.bindLong(2, v2);
        }
        Long v3 = entity.createdTime;
        if (v3 != null) {
            stmt.bindLong(3, v3);
        }
        String v4 = entity.name;
        if (v4 != null) {
            stmt.bindString(4, v4);
        }
        String v5 = entity.phone;
        if (v5 != null) {
            stmt.bindString(5, v5);
        }
        String v6 = entity.skuCard;
        if (v6 != null) {
            stmt.bindString(6, v6);
        }
        String v7 = entity.skuCouponsJson;
        if (v7 != null) {
            stmt.bindString(7, v7);
        }
        String v8 = entity.flowNo;
        if (v8 != null) {
            stmt.bindString(8, v8);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is read from offset+0 and is null when _id is NULL.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public PrepayRecord readEntity(Cursor cursor, int offset) {
        // Creates an empty record and delegates to the filling overload, so both paths share one
        // mapping.
        PrepayRecord entity = new PrepayRecord();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, PrepayRecord entity, int offset) {
        // Each NULL column becomes null, so an unset AMOUNT reads back as null rather than 0.
        entity.id = cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
        entity.amount = cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1);
        entity.createdTime = cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2);
        entity.name = cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3);
        entity.phone = cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4);
        entity.skuCard = cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5);
        entity.skuCouponsJson = cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6);
        entity.flowNo = cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7);
    }

    @Override
    protected final Long updateKeyAfterInsert(PrepayRecord entity, long rowId) {
        // rowId is what SQLite gave the new row; keeping it on the entity makes the same object
        // usable for a later update or delete by key.
        entity.id = rowId;
        return rowId;
    }

    @Override
    public Long getKey(PrepayRecord entity) {
        return entity != null ? entity.id : null;
    }

    @Override
    public boolean hasKey(PrepayRecord entity) {
        // A null id marks a record that has not been inserted yet.
        return entity.id != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Allows update calls for this entity type.
        return true;
    }
}
