/*
 * Maps TimeLimitedDiscount objects to rows of the TIME_LIMITED_DISCOUNT table for greenDAO's
 * AbstractDao. On writes, bindValues copies each field into a statement parameter; on reads,
 * readEntity copies cursor columns back into the package-private fields, leaving absent values
 * null; the key methods tie the id field to the _id primary key and take back the row id after
 * insert. Every column but _id is nullable, and the fourteen positions are shared by Properties,
 * createTable, both bindValues overloads and readEntity, so a field added or moved has to change
 * in all five places.
 */
package com.youzan.cashier.core.provider.table;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** DAO for table "TIME_LIMITED_DISCOUNT" in greenDAO's generated form. */
public class TimeLimitedDiscountDao extends AbstractDao<TimeLimitedDiscount, Long> {

    public static final String TABLENAME = "TIME_LIMITED_DISCOUNT";

    /**
     * Ordinals 0 to 13 match the column order in createTable, the bind indices 1 to 14 and the
     * cursor columns offset+0 to offset+13.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property ActivityId = new Property(1, Long.class, "activityId", false, "ACTIVITY_ID");
        public final static Property ProductId = new Property(2, Long.class, "productId", false, "PRODUCT_ID");
        public final static Property DiscountPrice = new Property(3, Long.class, "discountPrice", false, "DISCOUNT_PRICE");
        public final static Property DiscountType = new Property(4, Integer.class, "discountType", false, "DISCOUNT_TYPE");
        public final static Property DiscountValue = new Property(5, Long.class, "discountValue", false, "DISCOUNT_VALUE");
        public final static Property StartAt = new Property(6, Long.class, "startAt", false, "START_AT");
        public final static Property EndAt = new Property(7, Long.class, "endAt", false, "END_AT");
        public final static Property EraseType = new Property(8, Integer.class, "eraseType", false, "ERASE_TYPE");
        public final static Property Quota = new Property(9, Integer.class, "quota", false, "QUOTA");
        public final static Property QuotaType = new Property(10, Integer.class, "quotaType", false, "QUOTA_TYPE");
        public final static Property PeriodJson = new Property(11, String.class, "periodJson", false, "PERIOD_JSON");
        public final static Property Tag = new Property(12, String.class, "tag", false, "TAG");
        public final static Property Bid = new Property(13, Long.class, "bid", false, "BID");
    }

    public TimeLimitedDiscountDao(DaoConfig config) {
        super(config);
    }

    public TimeLimitedDiscountDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Only _id carries a constraint; every other column allows NULL, matching the boxed fields and
     * the null checks on both write and read.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"TIME_LIMITED_DISCOUNT\" (" +
                "\"_id\" INTEGER PRIMARY KEY," +
                "\"ACTIVITY_ID\" INTEGER," +
                "\"PRODUCT_ID\" INTEGER," +
                "\"DISCOUNT_PRICE\" INTEGER," +
                "\"DISCOUNT_TYPE\" INTEGER," +
                "\"DISCOUNT_VALUE\" INTEGER," +
                "\"START_AT\" INTEGER," +
                "\"END_AT\" INTEGER," +
                "\"ERASE_TYPE\" INTEGER," +
                "\"QUOTA\" INTEGER," +
                "\"QUOTA_TYPE\" INTEGER," +
                "\"PERIOD_JSON\" TEXT," +
                "\"TAG\" TEXT," +
                "\"BID\" INTEGER);");
    }

    /**
     * With ifExists true this succeeds even when the table is absent.
     */
    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"TIME_LIMITED_DISCOUNT\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, TimeLimitedDiscount entity) {
        // Clearing resets every parameter to NULL, so each field skipped below for being null is
        // stored as NULL rather than a value left from an earlier binding; a NULL _id lets SQLite
        // assign the row id on insert.
        stmt.clearBindings();
        Long v1 = entity.id;
        if (v1 != null) {
            stmt.bindLong(1, v1);
        }
        Long v2 = entity.activityId;
        if (v2 != null) {
            stmt.bindLong(2, v2);
        }
        Long v3 = entity.productId;
        if (v3 != null) {
            stmt.bindLong(3, v3);
        }
        Long v4 = entity.discountPrice;
        if (v4 != null) {
            stmt.bindLong(4, v4);
        }
        // The Integer fields (discountType, eraseType, quota, quotaType) are widened and bound as
        // longs; SQLite stores them as INTEGER either way, and readEntity narrows them back with
        // getInt.
        Integer v5 = entity.discountType;
        if (v5 != null) {
            stmt.bindLong(5, v5);
        }
        Long v6 = entity.discountValue;
        if (v6 != null) {
            stmt.bindLong(6, v6);
        }
        Long v7 = entity.startAt;
        if (v7 != null) {
            stmt.bindLong(7, v7);
        }
        Long v8 = entity.endAt;
        if (v8 != null) {
            stmt.bindLong(8, v8);
        }
        Integer v9 = entity.eraseType;
        if (v9 != null) {
            stmt.bindLong(9, v9);
        }
        Integer v10 = entity.quota;
        if (v10 != null) {
            stmt.bindLong(10, v10);
        }
        Integer v11 = entity.quotaType;
        if (v11 != null) {
            stmt.bindLong(11, v11);
        }
        // Text fields use bindString; a null periodJson or tag stays NULL from the clearBindings
        // above.
        String v12 = entity.periodJson;
        if (v12 != null) {
            stmt.bindString(12, v12);
        }
        String v13 = entity.tag;
        if (v13 != null) {
            stmt.bindString(13, v13);
        }
        Long v14 = entity.bid;
        if (v14 != null) {
            stmt.bindLong(14, v14);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, TimeLimitedDiscount entity) {
        // Same bindings as the DatabaseStatement overload, for Android's statement type; any
        // change has to be made in both.
        stmt.clearBindings();
        Long v1 = entity.id;
        if (v1 != null) {
            stmt.bindLong(1, v1);
        }
        Long v2 = entity.activityId;
        if (v2 != null) {
            stmt.bindLong(2, v2);
        }
        Long v3 = entity.productId;
        if (v3 != null) {
            stmt.bindLong(3, v3);
        }
        Long v4 = entity.discountPrice;
        if (v4 != null) {
            stmt.bindLong(4, v4);
        }
        Integer v5 = entity.discountType;
        if (v5 != null) {
            stmt.bindLong(5, v5);
        }
        Long v6 = entity.discountValue;
        if (v6 != null) {
            stmt.bindLong(6, v6);
        }
        Long v7 = entity.startAt;
        if (v7 != null) {
            stmt.bindLong(7, v7);
        }
        Long v8 = entity.endAt;
        if (v8 != null) {
            stmt.bindLong(8, v8);
        }
        Integer v9 = entity.eraseType;
        if (v9 != null) {
            stmt.bindLong(9, v9);
        }
        Integer v10 = entity.quota;
        if (v10 != null) {
            stmt.bindLong(10, v10);
        }
        Integer v11 = entity.quotaType;
        if (v11 != null) {
            stmt.bindLong(11, v11);
        }
        String v12 = entity.periodJson;
        if (v12 != null) {
            stmt.bindString(12, v12);
        }
        String v13 = entity.tag;
        if (v13 != null) {
            stmt.bindString(13, v13);
        }
        Long v14 = entity.bid;
        if (v14 != null) {
            stmt.bindLong(14, v14);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns begin in the cursor; a NULL _id gives a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public TimeLimitedDiscount readEntity(Cursor cursor, int offset) {
        // Builds a fresh entity and delegates, so the column mapping lives only in the
        // three-argument overload.
        TimeLimitedDiscount entity = new TimeLimitedDiscount();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, TimeLimitedDiscount entity, int offset) {
        // Each column is checked with isNull first because getLong, getInt and the like return
        // primitives and cannot report NULL; the check keeps absent values null, which isActive
        // and getDiscountPrice treat as an open bound or an unset setting.
        entity.id = cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
        entity.activityId = cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1);
        entity.productId = cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2);
        entity.discountPrice = cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3);
        // Integer columns come back through getInt, the reverse of the widening bind.
        entity.discountType = cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4);
        entity.discountValue = cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5);
        entity.startAt = cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6);
        entity.endAt = cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7);
        entity.eraseType = cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8);
        entity.quota = cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9);
        entity.quotaType = cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10);
        entity.periodJson = cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11);
        entity.tag = cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12);
        entity.bid = cursor.isNull(offset + 13) ? null : cursor.getLong(offset + 13);
    }

    @Override
    protected final Long updateKeyAfterInsert(TimeLimitedDiscount entity, long rowId) {
        // The row id SQLite assigned is written into id, so hasKey is true for this object
        // afterwards and later updates find the row.
        entity.id = rowId;
        return rowId;
    }

    @Override
    public Long getKey(TimeLimitedDiscount entity) {
        // Tolerates a null entity and returns null for it.
        return entity != null ? entity.id : null;
    }

    @Override
    public boolean hasKey(TimeLimitedDiscount entity) {
        // Unlike getKey this dereferences its argument, so it needs a non-null entity.
        return entity.id != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Declares entities mutable; updateKeyAfterInsert does mutate them by setting id.
        return true;
    }
}
