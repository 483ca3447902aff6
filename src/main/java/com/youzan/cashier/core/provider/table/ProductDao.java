/*
 * Maps Product objects to the nine-column PRODUCT table. The column order in createTable, the
 * zero-based ordinals in Properties, the bind positions in bindValues (ordinal plus one) and the
 * cursor offsets in readEntity all follow one sequence, so adding a field means changing all four
 * together. attachEntity passes the DAO's DaoSession to each entity it manages, which is what lets
 * Product resolve its relations.
 */
package com.youzan.cashier.core.provider.table;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** DAO for table "PRODUCT" in greenDAO's generated form. */
public class ProductDao extends AbstractDao<Product, Long> {

    public static final String TABLENAME = "PRODUCT";

    /**
     * Each ordinal equals the column's index in createTable and the offset readEntity reads it
     * from. Id is the only primary-key property and maps to the _id column.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        public final static Property Type = new Property(2, Integer.class, "type", false, "TYPE");
        public final static Property Unit = new Property(3, String.class, "unit", false, "UNIT");
        public final static Property UnitType = new Property(4, Integer.class, "unitType", false, "UNIT_TYPE");
        public final static Property ImgUrl = new Property(5, String.class, "imgUrl", false, "IMG_URL");
        public final static Property Barcode = new Property(6, String.class, "barcode", false, "BARCODE");
        public final static Property LockStatus = new Property(7, Integer.class, "lockStatus", false, "LOCK_STATUS");
        public final static Property CategoryId = new Property(8, Long.class, "categoryId", false, "CATEGORY_ID");
    }

    /**
     * Stays null when the one-argument constructor is used; attachEntity then hands null to
     * entities and their relation getters return null.
     */
    private DaoSession daoSession;

    public ProductDao(DaoConfig config) {
        super(config);
    }

    public ProductDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // _id is INTEGER PRIMARY KEY, so SQLite uses it as the rowid and assigns one when an
        // insert binds NULL there. Every other column is nullable because every Product field is a
        // boxed type.
        db.execSQL("CREATE TABLE " + constraint + "\"PRODUCT\" (" +
                "\"_id\" INTEGER PRIMARY KEY," +
                "\"NAME\" TEXT," +
                "\"TYPE\" INTEGER," +
                "\"UNIT\" TEXT," +
                "\"UNIT_TYPE\" INTEGER," +
                "\"IMG_URL\" TEXT," +
                "\"BARCODE\" TEXT," +
                "\"LOCK_STATUS\" INTEGER," +
                "\"CATEGORY_ID\" INTEGER);");
    }

    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"PRODUCT\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Product entity) {
        // Clearing first matters because a statement can be reused: a null field is skipped below,
        // and without the clear it would keep the previous entity's value instead of binding NULL.
        stmt.clearBindings();
        Long v1 = entity.id;
        if (v1 != null) {
            // A null id stays unbound and reaches SQLite as NULL, letting the database pick the
            // key that updateKeyAfterInsert then copies back.
            stmt.bindLong(1, v1);
        }
        String v2 = entity.name;
        if (v2 != null) {
            stmt.bindString(2, v2);
        }
        Integer v3 = entity.type;
        if (v3 != null) {
            // Integer fields go through bindLong; the value widens without loss.
            stmt.bindLong(3, v3);
        }
        String v4 = entity.unit;
        if (v4 != null) {
            stmt.bindString(4, v4);
        }
        Integer v5 = entity.unitType;
        if (v5 != null) {
            stmt.bindLong(5, v5);
        }
        String v6 = entity.imgUrl;
        if (v6 != null) {
            stmt.bindString(6, v6);
        }
        String v7 = entity.barcode;
        if (v7 != null) {
            stmt.bindString(7, v7);
        }
        Integer v8 = entity.lockStatus;
        if (v8 != null) {
            stmt.bindLong(8, v8);
        }
        Long v9 = entity.categoryId;
        if (v9 != null) {
            stmt.bindLong(9, v9);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Product entity) {
        // Same bindings as the DatabaseStatement overload above, position for position; an edit to
        // one must be made to the other.
        stmt.clearBindings();
        Long v1 = entity.id;
        if (v1 != null) {
            stmt.bindLong(1, v1);
        }
        String v2 = entity.name;
        if (v2 != null) {
            stmt.bindString(2, v2);
        }
        Integer v3 = entity.type;
        if (v3 != null) {
            stmt.bindLong(3, v3);
        }
        String v4 = entity.unit;
        if (v4 != null) {
            stmt.bindString(4, v4);
        }
        Integer v5 = entity.unitType;
        if (v5 != null) {
            stmt.bindLong(5, v5);
        }
        String v6 = entity.imgUrl;
        if (v6 != null) {
            stmt.bindString(6, v6);
        }
        String v7 = entity.barcode;
        if (v7 != null) {
            stmt.bindString(7, v7);
        }
        Integer v8 = entity.lockStatus;
        if (v8 != null) {
            stmt.bindLong(8, v8);
        }
        Long v9 = entity.categoryId;
        if (v9 != null) {
            stmt.bindLong(9, v9);
        }
    }

    @Override
    protected final void attachEntity(Product entity) {
        super.attachEntity(entity);
        // Runs after the base class has registered the entity, so a Product this DAO loads or
        // inserts can reach its Category and discounts.
        entity.daoSession = daoSession;
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor, which lets the same code read
        // a row that sits inside a wider join; _id is at offset 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public Product readEntity(Cursor cursor, int offset) {
        Product entity = new Product();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, Product entity, int offset) {
        // Each column is checked with isNull so a SQL NULL comes back as a null field rather than
        // 0 or an empty value.
        entity.id = cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
        entity.name = cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1);
        entity.type = cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2);
        entity.unit = cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3);
        entity.unitType = cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4);
        entity.imgUrl = cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5);
        entity.barcode = cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6);
        entity.lockStatus = cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7);
        entity.categoryId = cursor.isNull(offset + 8) ? null : cursor.getLong(offset + 8);
    }

    @Override
    protected final Long updateKeyAfterInsert(Product entity, long rowId) {
        // Writes the SQLite rowid into the entity after an insert. For example, a Product inserted
        // with id null that gets row 42 ends with id 42 and returns 42 as its key.
        entity.id = rowId;
        return rowId;
    }

    @Override
    public Long getKey(Product entity) {
        return entity != null ? entity.id : null;
    }

    @Override
    public boolean hasKey(Product entity) {
        // Unlike getKey this does not accept null; a null entity throws NullPointerException.
        return entity.id != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets products be updated in place by key.
        return true;
    }
}
