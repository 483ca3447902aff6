/*
 * Maps SKU objects to the six-column SKU table, with Properties ordinals, createTable order,
 * bindValues positions and readEntity offsets all lined up as in ProductDao. The one structural
 * difference is price, a primitive long stored in a NOT NULL column.
 */
package com.youzan.cashier.core.provider.table;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** DAO for table "SKU" in greenDAO's generated form. */
public class SKUDao extends AbstractDao<SKU, Long> {

    public static final String TABLENAME = "SKU";

    /**
     * ProductId holds the key SKU.getProduct loads through ProductDao; Price is typed long.class
     * to match the primitive field.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property GoodsId = new Property(1, String.class, "goodsId", false, "GOODS_ID");
        public final static Property ProductId = new Property(2, Long.class, "productId", false, "PRODUCT_ID");
        public final static Property SkuNo = new Property(3, String.class, "skuNo", false, "SKU_NO");
        public final static Property Price = new Property(4, long.class, "price", false, "PRICE");
        public final static Property Specifications = new Property(5, String.class, "specifications", false, "SPECIFICATIONS");
    }

    /**
     * Null with the one-argument constructor; attachEntity then leaves SKUs without a session, so
     * getProduct returns null.
     */
    private DaoSession daoSession;

    public SKUDao(DaoConfig config) {
        super(config);
    }

    public SKUDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // PRICE is declared NOT NULL to match the primitive price field, which always has a value
        // (0 on a fresh SKU).
        db.execSQL("CREATE TABLE " + constraint + "\"SKU\" (" +
                "\"_id\" INTEGER PRIMARY KEY," +
                "\"GOODS_ID\" TEXT," +
                "\"PRODUCT_ID\" INTEGER," +
                "\"SKU_NO\" TEXT," +
                "\"PRICE\" INTEGER NOT NULL," +
                "\"SPECIFICATIONS\" TEXT);");
    }

    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SKU\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, SKU entity) {
        // Cleared first so a reused statement does not carry the previous SKU's values into
        // positions left unbound for null fields.
        stmt.clearBindings();
        Long v1 = entity.id;
        if (v1 != null) {
            stmt.bindLong(1, v1);
        }
        String v2 = entity.goodsId;
        if (v2 != null) {
            stmt.bindString(2, v2);
        }
        Long v3 = entity.productId;
        if (v3 != null) {
            stmt.bindLong(3, v3);
        }
        String v4 = entity.skuNo;
        if (v4 != null) {
            stmt.bindString(4, v4);
        }
        // price needs no null check and is bound on every call, which keeps the NOT NULL
        // constraint satisfied.
        stmt.bindLong(5, entity.price);
        String v6 = entity.specifications;
        if (v6 != null) {
            stmt.bindString(6, v6);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, SKU entity) {
        // Mirrors the DatabaseStatement overload position for position; keep both in step.
        stmt.clearBindings();
        Long v1 = entity.id;
        if (v1 != null) {
            stmt.bindLong(1, v1);
        }
        String v2 = entity.goodsId;
        if (v2 != null) {
            stmt.bindString(2, v2);
        }
        Long v3 = entity.productId;
        if (v3 != null) {
            stmt.bindLong(3, v3);
        }
        String v4 = entity.skuNo;
        if (v4 != null) {
            stmt.bindString(4, v4);
        }
        stmt.bindLong(5, entity.price);
        String v6 = entity.specifications;
        if (v6 != null) {
            stmt.bindString(6, v6);
        }
    }

    @Override
    protected final void attachEntity(SKU entity) {
        super.attachEntity(entity);
        // Gives the SKU the session its getProduct lookup needs.
        entity.daoSession = daoSession;
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key sits at the first column of this entity's block in the cursor.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public SKU readEntity(Cursor cursor, int offset) {
        SKU entity = new SKU();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, SKU entity, int offset) {
        entity.id = cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
        entity.goodsId = cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1);
        entity.productId = cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2);
        entity.skuNo = cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3);
        // No isNull check for price, because the column is NOT NULL and the field is primitive.
        entity.price = cursor.getLong(offset + 4);
        entity.specifications = cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5);
    }

    @Override
    protected final Long updateKeyAfterInsert(SKU entity, long rowId) {
        // Copies the rowid of an insert back into id, so an SKU saved with id null can be loaded
        // again by that key.
        entity.id = rowId;
        return rowId;
    }

    @Override
    public Long getKey(SKU entity) {
        return entity != null ? entity.id : null;
    }

    @Override
    public boolean hasKey(SKU entity) {
        // Throws NullPointerException on a null entity, where getKey returns null instead.
        return entity.id != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
