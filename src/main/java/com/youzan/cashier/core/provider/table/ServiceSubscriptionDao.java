/*
 * Maps ServiceSubscription objects to rows of the SERVICE_SUBSCRIPTION table for greenDAO's
 * AbstractDao, which drives inserts, loads and key handling through the overrides below. The
 * Properties ordinals, the column order in createTable, the bind indices (ordinal plus 1) and the
 * cursor columns (offset plus ordinal) must all agree. ServiceSubscription.keyedByType copies the
 * type into id, so the _id of a row saved after that call equals its type, and the primary key
 * then allows at most one such row per type.
 */
package com.youzan.cashier.core.provider.table;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** DAO for table "SERVICE_SUBSCRIPTION" in greenDAO's generated form. */
public class ServiceSubscriptionDao extends AbstractDao<ServiceSubscription, Long> {

    public static final String TABLENAME = "SERVICE_SUBSCRIPTION";

    public static class Properties {
        /**
         * Ordinal 0 is both the cursor offset and the bind index minus one; the true flag marks
         * this as the primary key.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Type = new Property(1, int.class, "type", false, "TYPE");
        public final static Property EndTime = new Property(2, Long.class, "endTime", false, "END_TIME");
    }

    public ServiceSubscriptionDao(DaoConfig config) {
        super(config);
    }

    public ServiceSubscriptionDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * With ifNotExists true, calling this on a database that already has the table does not fail.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"SERVICE_SUBSCRIPTION\" (" +
                "\"_id\" INTEGER PRIMARY KEY," +
                "\"TYPE\" INTEGER NOT NULL," +
                "\"END_TIME\" INTEGER);");
    }

    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SERVICE_SUBSCRIPTION\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ServiceSubscription entity) {
        // Clearing first resets every parameter to NULL, so a field skipped below for being null
        // is written as NULL and not as a value left from an earlier binding; a NULL _id lets
        // SQLite pick the row id on insert.
        stmt.clearBindings();
        Long v1 = entity.id;
        if (v1 != null) {
            stmt.bindLong(1, v1);
        }
        // type is a primitive and its column is NOT NULL, so it is bound with no null check.
        stmt.bindLong(2, entity.type);
        Long v3 = entity.endTime;
        if (v3 != null) {
            stmt.bindLong(3, v3);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, ServiceSubscription entity) {
        // Must bind exactly as the DatabaseStatement overload does; the two differ only in the
        // statement type.
        stmt.clearBindings();
        Long v1 = entity.id;
        if (v1 != null) {
            stmt.bindLong(1, v1);
        }
        stmt.bindLong(2, entity.type);
        Long v3 = entity.endTime;
        if (v3 != null) {
            stmt.bindLong(3, v3);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public ServiceSubscription readEntity(Cursor cursor, int offset) {
        ServiceSubscription entity = new ServiceSubscription();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, ServiceSubscription entity, int offset) {
        entity.id = cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
        // TYPE is NOT NULL, so it is read without an isNull check, unlike the two nullable
        // columns.
        entity.type = cursor.getInt(offset + 1);
        entity.endTime = cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2);
    }

    @Override
    protected final Long updateKeyAfterInsert(ServiceSubscription entity, long rowId) {
        // The row id SQLite assigned is written back into id, so hasKey is true for this object
        // afterwards.
        entity.id = rowId;
        return rowId;
    }

    @Override
    public Long getKey(ServiceSubscription entity) {
        return entity != null ? entity.id : null;
    }

    @Override
    public boolean hasKey(ServiceSubscription entity) {
        // Unlike getKey, which returns null for a null entity, this dereferences its argument, so
        // callers must pass a non-null entity.
        return entity.id != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
