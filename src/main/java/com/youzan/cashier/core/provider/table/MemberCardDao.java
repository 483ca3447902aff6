/*
 * Maps MemberCard objects to the thirty-column MEMBER_CARD table for greenDAO. createTable and
 * dropTable manage the schema. The two bindValues overloads copy the fields into an insert or
 * update statement, and readEntity copies a cursor row back, both walking the columns in the order
 * of Properties. The Long id and the String fields use nullable columns, while each int and long
 * field maps to an INTEGER NOT NULL column. A change to a field therefore has to be made together
 * in the entity, Properties, createTable, both bindValues overloads and readEntity.
 */
package com.youzan.cashier.core.provider.table;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** DAO for table "MEMBER_CARD" in greenDAO's generated form. */
public class MemberCardDao extends AbstractDao<MemberCard, Long> {

    public static final String TABLENAME = "MEMBER_CARD";

    /**
     * Ordinal n here is bind index n + 1 and cursor offset + n below. For example, CreatedAt has
     * ordinal 29, binds at index 30 and is read at offset + 29. The last argument is the column
     * name that queries built from these properties use.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Bid = new Property(1, String.class, "bid", false, "BID");
        public final static Property CardAlias = new Property(2, String.class, "cardAlias", false, "CARD_ALIAS");
        public final static Property Desc = new Property(3, String.class, "desc", false, "DESC");
        public final static Property IsNeedActivate = new Property(4, int.class, "isNeedActivate", false, "IS_NEED_ACTIVATE");
        public final static Property IsAvailable = new Property(5, int.class, "isAvailable", false, "IS_AVAILABLE");
        public final static Property Name = new Property(6, String.class, "name", false, "NAME");
        public final static Property GrantType = new Property(7, int.class, "grantType", false, "GRANT_TYPE");
        public final static Property TermsShowText = new Property(8, String.class, "termsShowText", false, "TERMS_SHOW_TEXT");
        public final static Property TermDays = new Property(9, int.class, "termDays", false, "TERM_DAYS");
        public final static Property Level = new Property(10, int.class, "level", false, "LEVEL");
        public final static Property MemberCount = new Property(11, int.class, "memberCount", false, "MEMBER_COUNT");
        public final static Property State = new Property(12, int.class, "state", false, "STATE");
        public final static Property TermType = new Property(13, int.class, "termType", false, "TERM_TYPE");
        public final static Property TermToCardId = new Property(14, long.class, "termToCardId", false, "TERM_TO_CARD_ID");
        public final static Property TermToCardName = new Property(15, String.class, "termToCardName", false, "TERM_TO_CARD_NAME");
        public final static Property TermEndAt = new Property(16, long.class, "termEndAt", false, "TERM_END_AT");
        public final static Property TermStartAt = new Property(17, long.class, "termStartAt", false, "TERM_START_AT");
        public final static Property IsSyncWeixin = new Property(18, int.class, "isSyncWeixin", false, "IS_SYNC_WEIXIN");
        public final static Property ServicePhone = new Property(19, String.class, "servicePhone", false, "SERVICE_PHONE");
        public final static Property ColorCode = new Property(20, String.class, "colorCode", false, "COLOR_CODE");
        public final static Property CoverUrl = new Property(21, String.class, "coverUrl", false, "COVER_URL");
        public final static Property IsAllowShare = new Property(22, int.class, "isAllowShare", false, "IS_ALLOW_SHARE");
        public final static Property Valid = new Property(23, int.class, "valid", false, "VALID");
        public final static Property ActivationConditionJson = new Property(24, String.class, "activationConditionJson", false, "ACTIVATION_CONDITION_JSON");
        public final static Property RightsJson = new Property(25, String.class, "rightsJson", false, "RIGHTS_JSON");
        public final static Property GrantConditionJson = new Property(26, String.class, "grantConditionJson", false, "GRANT_CONDITION_JSON");
        public final static Property DetailJson = new Property(27, String.class, "detailJson", false, "DETAIL_JSON");
        public final static Property TakeUrl = new Property(28, String.class, "takeUrl", false, "TAKE_URL");
        public final static Property CreatedAt = new Property(29, long.class, "createdAt", false, "CREATED_AT");
    }

    /**
     * With this constructor no session is held. This DAO attaches nothing to its entities and
     * MemberCard has no session field, so reads and writes work the same either way.
     */
    public MemberCardDao(DaoConfig config) {
        super(config);
    }

    public MemberCardDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Quoting each name lets DESC, an SQL keyword, serve as a column name. Columns for
        // primitive fields are NOT NULL, which matches the bind code binding them on every call,
        // while the TEXT columns accept NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"MEMBER_CARD\" (" +
                "\"_id\" INTEGER PRIMARY KEY," +
                "\"BID\" TEXT," +
                "\"CARD_ALIAS\" TEXT," +
                "\"DESC\" TEXT," +
                "\"IS_NEED_ACTIVATE\" INTEGER NOT NULL," +
                "\"IS_AVAILABLE\" INTEGER NOT NULL," +
                "\"NAME\" TEXT," +
                "\"GRANT_TYPE\" INTEGER NOT NULL," +
                "\"TERMS_SHOW_TEXT\" TEXT," +
                "\"TERM_DAYS\" INTEGER NOT NULL," +
                "\"LEVEL\" INTEGER NOT NULL," +
                "\"MEMBER_COUNT\" INTEGER NOT NULL," +
                "\"STATE\" INTEGER NOT NULL," +
                "\"TERM_TYPE\" INTEGER NOT NULL," +
                "\"TERM_TO_CARD_ID\" INTEGER NOT NULL," +
                "\"TERM_TO_CARD_NAME\" TEXT," +
                "\"TERM_END_AT\" INTEGER NOT NULL," +
                "\"TERM_START_AT\" INTEGER NOT NULL," +
                "\"IS_SYNC_WEIXIN\" INTEGER NOT NULL," +
                "\"SERVICE_PHONE\" TEXT," +
                "\"COLOR_CODE\" TEXT," +
                "\"COVER_URL\" TEXT," +
                "\"IS_ALLOW_SHARE\" INTEGER NOT NULL," +
                "\"VALID\" INTEGER NOT NULL," +
                "\"ACTIVATION_CONDITION_JSON\" TEXT," +
                "\"RIGHTS_JSON\" TEXT," +
                "\"GRANT_CONDITION_JSON\" TEXT," +
                "\"DETAIL_JSON\" TEXT," +
                "\"TAKE_URL\" TEXT," +
                "\"CREATED_AT\" INTEGER NOT NULL);");
    }

    public static void dropTable(Database db, boolean ifExists) {
        // Dropping deletes every stored card. With ifExists false, the call fails when the table
        // is absent.
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"MEMBER_CARD\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, MemberCard entity) {
        // Statements may be reused across cards, so bindings are cleared first. A null String or
        // id is then left unbound and written as NULL instead of the previous card's value.
        stmt.clearBindings();
        // A null id binds nothing, so SQLite assigns the row id on insert and updateKeyAfterInsert
        // writes it back.
        Long v1 = entity.id;
        if (v1 != null) {
            stmt.bindLong(1, v1);
        }
        String v2 = entity.bid;
        if (v2 != null) {
            stmt.bindString(2, v2);
        }
        String v3 = entity.cardAlias;
        if (v3 != null) {
            stmt.bindString(3, v3);
        }
        String v4 = entity.desc;
        if (v4 != null) {
            stmt.bindString(4, v4);
        }
        // The eleven int fields have no null state and are bound with no check, widened to long; a
        // field never set is stored as 0.
        stmt.bindLong(5, entity.isNeedActivate);
        stmt.bindLong(6, entity.isAvailable);
        String v7 = entity.name;
        if (v7 != null) {
            stmt.bindString(7, v7);
        }
        stmt.bindLong(8, entity.grantType);
        String v9 = entity.termsShowText;
        if (v9 != null) {
            stmt.bindString(9, v9);
        }
        stmt.bindLong(10, entity.termDays);
        stmt.bindLong(11, entity.level);
        stmt.bindLong(12, entity.memberCount);
        stmt.bindLong(13, entity.state);
        stmt.bindLong(14, entity.termType);
        // The four long fields, this one, termEndAt, termStartAt and createdAt, are bound as they
        // are, with no narrowing.
        stmt.bindLong(15, entity.termToCardId);
        String v16 = entity.termToCardName;
        if (v16 != null) {
            stmt.bindString(16, v16);
        }
        stmt.bindLong(17, entity.termEndAt);
        stmt.bindLong(18, entity.termStartAt);
        stmt.bindLong(19, entity.isSyncWeixin);
        String v20 = entity.servicePhone;
        if (v20 != null) {
            stmt.bindString(20, v20);
        }
        String v21 = entity.colorCode;
        if (v21 != null) {
            stmt.bindString(21, v21);
        }
        String v22 = entity.coverUrl;
        if (v22 != null) {
            stmt.bindString(22, v22);
        }
        stmt.bindLong(23, entity.isAllowShare);
        stmt.bindLong(24, entity.valid);
        // The four JSON columns are bound as plain text. Nothing here parses or checks them, so
        // any string is stored as given.
        String v25 = entity.activationConditionJson;
        if (v25 != null) {
            stmt.bindString(25, v25);
        }
        String v26 = entity.rightsJson;
        if (v26 != null) {
            stmt.bindString(26, v26);
        }
        String v27 = entity.grantConditionJson;
        if (v27 != null) {
            stmt.bindString(27, v27);
        }
        String v28 = entity.detailJson;
        if (v28 != null) {
            stmt.bindString(28, v28);
        }
        String v29 = entity.takeUrl;
        if (v29 != null) {
            stmt.bindString(29, v29);
        }
        // createdAt, ordinal 29, fills the last of the thirty parameters.
        stmt.bindLong(30, entity.createdAt);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, MemberCard entity) {
        // Does the same steps as the DatabaseStatement overload, for greenDAO's path over an
        // Android SQLiteStatement. Both overloads must change together, or the two paths write
        // different rows.
        stmt.clearBindings();
        Long v1 = entity.id;
        if (v1 != null) {
            stmt.bindLong(1, v1);
        }
        String v2 = entity.bid;
        if (v2 != null) {
            stmt.bindString(2, v2);
        }
        String v3 = entity.cardAlias;
        if (v3 != null) {
            stmt.bindString(3, v3);
        }
        String v4 = entity.desc;
        if (v4 != null) {
            stmt.bindString(4, v4);
        }
        stmt.bindLong(5, entity.isNeedActivate);
        stmt.bindLong(6, entity.isAvailable);
        String v7 = entity.name;
        if (v7 != null) {
            stmt.bindString(7, v7);
        }
        stmt.bindLong(8, entity.grantType);
        String v9 = entity.termsShowText;
        if (v9 != null) {
            stmt.bindString(9, v9);
        }
        stmt.bindLong(10, entity.termDays);
        stmt.bindLong(11, entity.level);
        stmt.bindLong(12, entity.memberCount);
        stmt.bindLong(13, entity.state);
        stmt.bindLong(14, entity.termType);
        stmt.bindLong(15, entity.termToCardId);
        String v16 = entity.termToCardName;
        if (v16 != null) {
            stmt.bindString(16, v16);
        }
        stmt.bindLong(17, entity.termEndAt);
        stmt.bindLong(18, entity.termStartAt);
        stmt.bindLong(19, entity.isSyncWeixin);
        String v20 = entity.servicePhone;
        if (v20 != null) {
            stmt.bindString(20, v20);
        }
        String v21 = entity.colorCode;
        if (v21 != null) {
            stmt.bindString(21, v21);
        }
        String v22 = entity.coverUrl;
        if (v22 != null) {
            stmt.bindString(22, v22);
        }
        stmt.bindLong(23, entity.isAllowShare);
        stmt.bindLong(24, entity.valid);
        String v25 = entity.activationConditionJson;
        if (v25 != null) {
            stmt.bindString(25, v25);
        }
        String v26 = entity.rightsJson;
        if (v26 != null) {
            stmt.bindString(26, v26);
        }
        String v27 = entity.grantConditionJson;
        if (v27 != null) {
            stmt.bindString(27, v27);
        }
        String v28 = entity.detailJson;
        if (v28 != null) {
            stmt.bindString(28, v28);
        }
        String v29 = entity.takeUrl;
        if (v29 != null) {
            stmt.bindString(29, v29);
        }
        stmt.bindLong(30, entity.createdAt);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is the index of this table's first column in the cursor, so the key is read at
        // offset + 0; a NULL key comes back as null.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public MemberCard readEntity(Cursor cursor, int offset) {
        // Builds a fresh card and fills it through the three-argument readEntity, so the column
        // mapping lives in one place.
        MemberCard entity = new MemberCard();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, MemberCard entity, int offset) {
        // Offsets mirror the Properties ordinals. For a cursor whose card columns start at offset
        // 3, name is read at column 9 and createdAt at column 32.
        entity.id = cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
        entity.bid = cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1);
        entity.cardAlias = cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2);
        entity.desc = cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3);
        // int and long columns are read with no isNull check, since createTable declares them NOT
        // NULL.
        entity.isNeedActivate = cursor.getInt(offset + 4);
        entity.isAvailable = cursor.getInt(offset + 5);
        entity.name = cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6);
        entity.grantType = cursor.getInt(offset + 7);
        entity.termsShowText = cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8);
        entity.termDays = cursor.getInt(offset + 9);
        entity.level = cursor.getInt(offset + 10);
        entity.memberCount = cursor.getInt(offset + 11);
        entity.state = cursor.getInt(offset + 12);
        entity.termType = cursor.getInt(offset + 13);
        // Read with getLong, so values beyond the int range are kept whole.
        entity.termToCardId = cursor.getLong(offset + 14);
        entity.termToCardName = cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15);
        entity.termEndAt = cursor.getLong(offset + 16);
        entity.termStartAt = cursor.getLong(offset + 17);
        entity.isSyncWeixin = cursor.getInt(offset + 18);
        entity.servicePhone = cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19);
        entity.colorCode = cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20);
        entity.coverUrl = cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21);
        entity.isAllowShare = cursor.getInt(offset + 22);
        entity.valid = cursor.getInt(offset + 23);
        // JSON text comes back as the stored string; turning it into objects is left to the
        // caller.
        entity.activationConditionJson = cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24);
        entity.rightsJson = cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25);
        entity.grantConditionJson = cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26);
        entity.detailJson = cursor.isNull(offset + 27) ? null : cursor.getString(offset + 27);
        entity.takeUrl = cursor.isNull(offset + 28) ? null : cursor.getString(offset + 28);
        entity.createdAt = cursor.getLong(offset + 29);
    }

    @Override
    protected final Long updateKeyAfterInsert(MemberCard entity, long rowId) {
        // Example: a card inserted with id null that SQLite stores as row 12 has id 12 afterwards,
        // and later updates find it by that key.
        entity.id = rowId;
        return rowId;
    }

    @Override
    public Long getKey(MemberCard entity) {
        // Returns null for a null card as well as for one whose id is not yet set.
        return entity != null ? entity.id : null;
    }

    @Override
    public boolean hasKey(MemberCard entity) {
        // A card counts as keyed once id is set, either by the caller or by an insert.
        return entity.id != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets greenDAO write the new row id into the card after an insert, through
        // updateKeyAfterInsert.
        return true;
    }
}
