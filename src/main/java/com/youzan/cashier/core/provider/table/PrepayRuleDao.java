/*
 * Maps PrepayRule objects to the PREPAY_RULE table for greenDAO's AbstractDao, keyed by the Long
 * _id column. bindValues writes the six fields into insert and update statements, readEntity
 * rebuilds a rule from a cursor row starting at a given offset, and updateKeyAfterInsert copies
 * the new row id back so getId reflects it. One column order is shared by Properties, CREATE
 * TABLE, the bind indexes and the cursor offsets.
 */
package com.youzan.cashier.core.provider.table;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** DAO for table "PREPAY_RULE" in greenDAO's generated form. */
public class PrepayRuleDao extends AbstractDao<PrepayRule, Long> {

    public static final String TABLENAME = "PREPAY_RULE";

    /**
     * Ordinals 0 to 5 give the bind index minus one and the cursor column past offset; for example
     * SkuPrice, ordinal 3, binds at 4 and reads from offset+3.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Bid = new Property(1, String.class, "bid", false, "BID");
        public final static Property SkuName = new Property(2, String.class, "skuName", false, "SKU_NAME");
        public final static Property SkuPrice = new Property(3, Long.class, "skuPrice", false, "SKU_PRICE");
        public final static Property ShareUrl = new Property(4, String.class, "shareUrl", false, "SHARE_URL");
        public final static Property SkuExtraJson = new Property(5, String.class, "skuExtraJson", false, "SKU_EXTRA_JSON");
    }

    public PrepayRuleDao(DaoConfig config) {
        super(config);
    }

    public PrepayRuleDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // BID is declared TEXT to match the String field; SKU_PRICE is INTEGER for the Long price,
        // and _id takes SQLite's row id when it is inserted as null.
        db.execSQL("CREATE TABLE " + constraint + "\"PREPAY_RULE\" (" +
                "\"_id\" INTEGER PRIMARY KEY," +
                "\"BID\" TEXT," +
                "\"SKU_NAME\" TEXT," +
                "\"SKU_PRICE\" INTEGER," +
                "\"SHARE_URL\" TEXT," +
                "\"SKU_EXTRA_JSON\" TEXT);");
    }

    public static void dropTable(Database db, boolean ifExists) {
        // ifExists true adds IF EXISTS, so the drop does nothing when the table is absent.
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"PREPAY_RULE\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, PrepayRule entity) {
        // Clears old bindings because null fields are skipped; a rule without a shareUrl would
        // otherwise reuse the URL bound for the previous rule.
        stmt.clearBindings();
        Long v1 = entity.id;
        if (v1 != null) {
            stmt.bindLong(1, v1);
        }
        String v2 = entity.bid;
        if (v2 != null) {
            stmt.bindString(2, v2);
        }
        String v3 = entity.skuName;
        if (v3 != null) {
            stmt.bindString(3, v3);
        }
        Long v4 = entity.skuPrice;
        if (v4 != null) {
            stmt.bindLong(4, v4);
        }
        String v5 = entity.shareUrl;
        if (v5 != null) {
            stmt.bindString(5, v5);
        }
        String v6 = entity.skuExtraJson;
        if (v6 != null) {
            stmt.bindString(6, v6);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, PrepayRule entity) {
        // Same six bindings for the SQLiteStatement path; a column change must be made in both
        // overloads.
        stmt.clearBindings();
        Long v1 = entity.id;
        if (v1 != null) {
            stmt.bindLong(1, v1);
        }
        String v2 = entity.bid;
        if (v2 != null) {
            stmt.bindString(2, v2);
        }
        String v3 = entity.skuName;
        if (v3 != null) {
            stmt.bindString(3, v3);
        }
        Long v4 = entity.skuPrice;
        if (v4 != null) {
            stmt.bindLong(4, v4);
        }
        String v5 = entity.shareUrl;
        if (v5 != null) {
            stmt.bindString(5, v5);
        }
        String v6 = entity.skuExtraJson;
        if (v6 != null) {
            stmt.bindString(6, v6);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is read from offset+0 and is null when _id is NULL.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public PrepayRule readEntity(Cursor cursor, int offset) {
        // Creates a fresh rule and fills it through the overload below, which holds the only
        // column mapping.
        PrepayRule entity = new PrepayRule();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, PrepayRule entity, int offset) {
        // Reads offset to offset+5 and turns NULL into null, so a missing SKU_PRICE leaves
        // skuPrice null, not 0.
        entity.id = cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
        entity.bid = cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1);
        entity.skuName = cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2);
        entity.skuPrice = cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3);
        entity.shareUrl = cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4);
        entity.skuExtraJson = cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5);
    }

    @Override
    protected final Long updateKeyAfterInsert(PrepayRule entity, long rowId) {
        // Copies the SQLite row id into the rule, so getId then returns it.
        entity.id = rowId;
        return rowId;
    }

    @Override
    public Long getKey(PrepayRule entity) {
        // A null entity gives a null key.
        return entity != null ? entity.id : null;
    }

    @Override
    public boolean hasKey(PrepayRule entity) {
        // A rule with no id counts as not stored yet.
        return entity.id != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Permits update calls on PrepayRule entities.
        return true;
    }
}
