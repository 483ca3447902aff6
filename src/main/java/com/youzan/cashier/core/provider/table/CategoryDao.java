/*
 * Maps Category objects to the CATEGORY table for greenDAO, with the same column layout across
 * createTable, both bindValues overloads and readEntity: _id, CATEGORY_ID, NAME and PARENT_ID at
 * positions 0 to 3. Unlike a plain DAO, it keeps the owning DaoSession and hands it to each
 * Category it attaches. That is what lets Category.getParent load the parent row through this
 * session's CategoryDao.
 */
package com.youzan.cashier.core.provider.table;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** DAO for table "CATEGORY" in greenDAO's generated form. */
public class CategoryDao extends AbstractDao<Category, Long> {

    public static final String TABLENAME = "CATEGORY";

    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property CategoryId = new Property(1, Long.class, "categoryId", false, "CATEGORY_ID");
        public final static Property Name = new Property(2, String.class, "name", false, "NAME");
        public final static Property ParentId = new Property(3, Long.class, "parentId", false, "PARENT_ID");
    }

    /**
     * Set only by the two-argument constructor. With the one-argument constructor it stays null,
     * attached categories get no session, and their getParent returns null.
     */
    private DaoSession daoSession;

    public CategoryDao(DaoConfig config) {
        super(config);
    }

    public CategoryDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // PARENT_ID carries no foreign key constraint, so the database does not check that the
        // parent row exists. A NULL parent id is kept and read back as null.
        db.execSQL("CREATE TABLE " + constraint + "\"CATEGORY\" (" +
                "\"_id\" INTEGER PRIMARY KEY," +
                "\"CATEGORY_ID\" INTEGER," +
                "\"NAME\" TEXT," +
                "\"PARENT_ID\" INTEGER);");
    }

    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CATEGORY\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Category entity) {
        // Cleared first so that a null field, left unbound, is written as NULL instead of a value
        // kept from an earlier bind.
        stmt.clearBindings();
        Long v1 = entity.id;
        if (v1 != null) {
            stmt.bindLong(1, v1);
        }
        Long v2 = entity.categoryId;
        if (v2 != null) {
            stmt.bindLong(2, v2);
        }
        String v3 = entity.name;
        if (v3 != null) {
            stmt.bindString(3, v3);
        }
        Long v4 = entity.parentId;
        if (v4 != null) {
            stmt.bindLong(4, v4);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Category entity) {
        stmt.clearBindings();
        Long v1 = entity.id;
        if (v1 != null) {
            stmt.bindLong(1, v1);
        }
        Long v2 = entity.categoryId;
        if (v2 != null) {
            stmt.bindLong(2, v2);
        }
        String v3 = entity.name;
        if (v3 != null) {
            stmt.bindString(3, v3);
        }
        Long v4 = entity.parentId;
        if (v4 != null) {
            stmt.bindLong(4, v4);
        }
    }

    @Override
    protected final void attachEntity(Category entity) {
        // greenDAO calls this hook for the entities it loads or inserts. Copying the session in is
        // what lets getParent work on any Category that came through this DAO.
        super.attachEntity(entity);
        entity.daoSession = daoSession;
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public Category readEntity(Cursor cursor, int offset) {
        Category entity = new Category();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, Category entity, int offset) {
        entity.id = cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
        entity.categoryId = cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1);
        entity.name = cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2);
        // A NULL PARENT_ID stays null in the entity, which getParent treats as having no parent.
        entity.parentId = cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3);
    }

    @Override
    protected final Long updateKeyAfterInsert(Category entity, long rowId) {
        // Writes the SQLite row id back, so a new Category can serve as another category's
        // parentId right after its insert.
        entity.id = rowId;
        return rowId;
    }

    @Override
    public Long getKey(Category entity) {
        return entity != null ? entity.id : null;
    }

    @Override
    public boolean hasKey(Category entity) {
        return entity.id != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
