/*
 * Maps Message objects to and from the MESSAGE SQLite table for greenDAO's AbstractDao, keyed by
 * the Long _id column. createTable and dropTable manage the schema. bindValues copies the entity's
 * fields into an insert or update statement, readEntity copies a cursor row back, and
 * updateKeyAfterInsert stores the row id that SQLite assigned. One column order is shared by the
 * Properties ordinals, the CREATE TABLE text, the bind positions (ordinal plus one) and the cursor
 * offsets, so adding or moving a column means changing all four together.
 */
package com.youzan.cashier.core.provider.table;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** DAO for table "MESSAGE" in greenDAO's generated form. */
public class MessageDao extends AbstractDao<Message, Long> {

    public static final String TABLENAME = "MESSAGE";

    /**
     * Column metadata for query building: the ordinal is the column's position, the third argument
     * is the Java field, true marks the primary key and the last string is the SQL column name.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Bid = new Property(1, Long.class, "bid", false, "BID");
        public final static Property AdminId = new Property(2, Long.class, "adminId", false, "ADMIN_ID");
        public final static Property Title = new Property(3, String.class, "title", false, "TITLE");
        public final static Property Content = new Property(4, String.class, "content", false, "CONTENT");
        public final static Property MsgType = new Property(5, Integer.class, "msgType", false, "MSG_TYPE");
        public final static Property Read = new Property(6, Integer.class, "read", false, "READ");
        public final static Property RouterUrl = new Property(7, String.class, "routerUrl", false, "ROUTER_URL");
        public final static Property RecvDate = new Property(8, Long.class, "recvDate", false, "RECV_DATE");
        public final static Property IconUrl = new Property(9, String.class, "iconUrl", false, "ICON_URL");
        public final static Property Params = new Property(10, String.class, "params", false, "PARAMS");
    }

    public MessageDao(DaoConfig config) {
        super(config);
    }

    public MessageDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so running it on a
     * database that already holds MESSAGE does nothing instead of failing.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // _id is declared INTEGER PRIMARY KEY, which SQLite treats as the row id, so inserting
        // with a null id gets a fresh number that updateKeyAfterInsert then writes back.
        db.execSQL("CREATE TABLE " + constraint + "\"MESSAGE\" (" +
                "\"_id\" INTEGER PRIMARY KEY," +
                "\"BID\" INTEGER," +
                "\"ADMIN_ID\" INTEGER," +
                "\"TITLE\" TEXT," +
                "\"CONTENT\" TEXT," +
                "\"MSG_TYPE\" INTEGER," +
                "\"READ\" INTEGER," +
                "\"ROUTER_URL\" TEXT," +
                "\"RECV_DATE\" INTEGER," +
                "\"ICON_URL\" TEXT," +
                "\"PARAMS\" TEXT);");
    }

    /**
     * ifExists adds IF EXISTS, so dropping a missing table is not an error.
     */
    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"MESSAGE\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Message entity) {
        // The statement is reused between entities and null fields are skipped rather than bound,
        // so clearing first is what makes a null field go in as SQL NULL instead of keeping the
        // previous entity's value.
        stmt.clearBindings();
        Long v1 = entity.id;
        if (v1 != null) {
            stmt.bindLong(1, v1);
        }
        Long v2 = entity.bid;
        if (v2 != null) {
            stmt.bindLong(2, v2);
        }
        Long v3 = entity.adminId;
        if (v3 != null) {
            stmt.bindLong(3, v3);
        }
        String v4 = entity.title;
        if (v4 != null) {
            stmt.bindString(4, v4);
        }
        String v5 = entity.content;
        if (v5 != null) {
            stmt.bindString(5, v5);
        }
        Integer v6 = entity.msgType;
        // Integer fields are bound with bindLong by widening; readEntity reads them back with
        // getInt.
        if (v6 != null) {
            stmt.bindLong(6, v6);
        }
        Integer v7 = entity.read;
        if (v7 != null) {
            stmt.bindLong(7, v7);
        }
        String v8 = entity.routerUrl;
        if (v8 != null) {
            stmt.bindString(8, v8);
        }
        Long v9 = entity.recvDate;
        if (v9 != null) {
            stmt.bindLong(9, v9);
        }
        String v10 = entity.iconUrl;
        if (v10 != null) {
            stmt.bindString(10, v10);
        }
        String v11 = entity.params;
        if (v11 != null) {
            stmt.bindString(11, v11);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Message entity) {
        // Same bindings as the DatabaseStatement overload, for the SQLiteStatement path; a column
        // change must be made in both.
        stmt.clearBindings();
        Long v1 = entity.id;
        if (v1 != null) {
            stmt.bindLong(1, v1);
        }
        Long v2 = entity.bid;
        if (v2 != null) {
            stmt.bindLong(2, v2);
        }
        Long v3 = entity.adminId;
        if (v3 != null) {
            stmt.bindLong(3, v3);
        }
        String v4 = entity.title;
        if (v4 != null) {
            stmt.bindString(4, v4);
        }
        String v5 = entity.content;
        if (v5 != null) {
            stmt.bindString(5, v5);
        }
        Integer v6 = entity.msgType;
        if (v6 != null) {
            stmt.bindLong(6, v6);
        }
        Integer v7 = entity.read;
        if (v7 != null) {
            stmt.bindLong(7, v7);
        }
        String v8 = entity.routerUrl;
        if (v8 != null) {
            stmt.bindString(8, v8);
        }
        Long v9 = entity.recvDate;
        if (v9 != null) {
            stmt.bindLong(9, v9);
        }
        String v10 = entity.iconUrl;
        if (v10 != null) {
            stmt.bindString(10, v10);
        }
        String v11 = entity.params;
        if (v11 != null) {
            stmt.bindString(11, v11);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is column offset+0; a NULL _id yields null rather than 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public Message readEntity(Cursor cursor, int offset) {
        // Builds a fresh Message and fills it through the three-argument form, so both paths share
        // one column mapping.
        Message entity = new Message();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, Message entity, int offset) {
        // offset is where this entity's columns begin in the cursor row, 0 for a plain query; each
        // column is checked for NULL so numeric fields stay null instead of reading as 0.
        entity.id = cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
        entity.bid = cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1);
        entity.adminId = cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2);
        entity.title = cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3);
        entity.content = cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4);
        entity.msgType = cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5);
        entity.read = cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6);
        entity.routerUrl = cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7);
        entity.recvDate = cursor.isNull(offset + 8) ? null : cursor.getLong(offset + 8);
        entity.iconUrl = cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9);
        entity.params = cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10);
    }

    @Override
    protected final Long updateKeyAfterInsert(Message entity, long rowId) {
        // Called after an insert with the row id SQLite returned; storing it on the entity lets a
        // later update or delete of the same object find its row.
        entity.id = rowId;
        return rowId;
    }

    @Override
    public Long getKey(Message entity) {
        // A null entity gives a null key rather than an exception.
        return entity != null ? entity.id : null;
    }

    @Override
    public boolean hasKey(Message entity) {
        return entity.id != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets greenDAO run update calls on Message entities.
        return true;
    }
}
