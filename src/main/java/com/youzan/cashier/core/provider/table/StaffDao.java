/*
 * Maps Staff objects to rows of the STAFF table for greenDAO's AbstractDao: bindValues writes an
 * entity into a statement, readEntity fills one from a cursor, and the key methods expose id as
 * the _id primary key. The Properties ordinals, the column order in createTable, the bind indices
 * (ordinal plus 1) and the cursor columns (offset plus ordinal) must all agree.
 */
package com.youzan.cashier.core.provider.table;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** DAO for table "STAFF" in greenDAO's generated form. */
public class StaffDao extends AbstractDao<Staff, Long> {

    public static final String TABLENAME = "STAFF";

    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
    }

    public StaffDao(DaoConfig config) {
        super(config);
    }

    public StaffDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * With ifNotExists true the statement does not fail when STAFF already exists.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"STAFF\" (" +
                "\"_id\" INTEGER PRIMARY KEY," +
                "\"NAME\" TEXT);");
    }

    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"STAFF\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Staff entity) {
        // Clearing resets every parameter to NULL, so a null id or name skipped below is stored as
        // NULL rather than a leftover value; a NULL _id lets SQLite assign the row id.
        stmt.clearBindings();
        Long v1 = entity.id;
        if (v1 != null) {
            stmt.bindLong(1, v1);
        }
        String v2 = entity.name;
        if (v2 != null) {
            stmt.bindString(2, v2);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Staff entity) {
        // Must bind exactly as the DatabaseStatement overload above; any change goes into both.
        stmt.clearBindings();
        Long v1 = entity.id;
        if (v1 != null) {
            stmt.bindLong(1, v1);
        }
        String v2 = entity.name;
        if (v2 != null) {
            stmt.bindString(2, v2);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns begin in the cursor; a NULL _id gives a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public Staff readEntity(Cursor cursor, int offset) {
        Staff entity = new Staff();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, Staff entity, int offset) {
        entity.id = cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
        // getString is only called for a non-NULL column, so a missing name loads as null.
        entity.name = cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1);
    }

    @Override
    protected final Long updateKeyAfterInsert(Staff entity, long rowId) {
        // Writes the row id SQLite assigned back into id, so hasKey is true for this object
        // afterwards.
        entity.id = rowId;
        return rowId;
    }

    @Override
    public Long getKey(Staff entity) {
        return entity != null ? entity.id : null;
    }

    @Override
    public boolean hasKey(Staff entity) {
        // Unlike getKey, which returns null for a null entity, this dereferences its argument, so
        // it needs a non-null entity.
        return entity.id != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
