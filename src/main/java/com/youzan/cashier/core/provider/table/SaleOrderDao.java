/*
 * Maps SaleOrder objects to the 25-column SALE_ORDER table. Column order in createTable, ordinals
 * in Properties, bind positions in both bindValues overloads (ordinal plus one) and cursor offsets
 * in readEntity all follow the same sequence, from _id at ordinal 0 to SYNCED at ordinal 24, and
 * must be changed together. Inserts and updates go through bindValues and loads through readKey
 * and readEntity. attachEntity gives each managed order the DaoSession its relation getters need.
 */
package com.youzan.cashier.core.provider.table;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** DAO for table "SALE_ORDER" in greenDAO's generated form. */
public class SaleOrderDao extends AbstractDao<SaleOrder, Long> {

    public static final String TABLENAME = "SALE_ORDER";

    /**
     * These properties are what query builders filter and sort on. The ordinal is also the cursor
     * offset readEntity uses: Payment at 13 is read from offset + 13 and bound at position 14.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property OrderNo = new Property(1, String.class, "orderNo", false, "ORDER_NO");
        public final static Property Bid = new Property(2, String.class, "bid", false, "BID");
        public final static Property ShopId = new Property(3, Long.class, "shopId", false, "SHOP_ID");
        public final static Property BuyerId = new Property(4, String.class, "buyerId", false, "BUYER_ID");
        public final static Property CreateTime = new Property(5, String.class, "createTime", false, "CREATE_TIME");
        public final static Property PayTime = new Property(6, String.class, "payTime", false, "PAY_TIME");
        public final static Property BalanceDue = new Property(7, Long.class, "balanceDue", false, "BALANCE_DUE");
        public final static Property CashierId = new Property(8, Long.class, "cashierId", false, "CASHIER_ID");
        public final static Property SalespersonId = new Property(9, Long.class, "salespersonId", false, "SALESPERSON_ID");
        public final static Property Discount = new Property(10, Long.class, "discount", false, "DISCOUNT");
        public final static Property DiscountInfosJson = new Property(11, String.class, "discountInfosJson", false, "DISCOUNT_INFOS_JSON");
        public final static Property MemberCardNo = new Property(12, String.class, "memberCardNo", false, "MEMBER_CARD_NO");
        public final static Property Payment = new Property(13, Long.class, "payment", false, "PAYMENT");
        public final static Property ProductNum = new Property(14, Integer.class, "productNum", false, "PRODUCT_NUM");
        public final static Property ProductTypeNum = new Property(15, Integer.class, "productTypeNum", false, "PRODUCT_TYPE_NUM");
        public final static Property Remark = new Property(16, String.class, "remark", false, "REMARK");
        public final static Property ReturnStatus = new Property(17, Integer.class, "returnStatus", false, "RETURN_STATUS");
        public final static Property RoundedTo = new Property(18, Long.class, "roundedTo", false, "ROUNDED_TO");
        public final static Property Status = new Property(19, Integer.class, "status", false, "STATUS");
        public final static Property Type = new Property(20, Integer.class, "type", false, "TYPE");
        public final static Property BankAccountId = new Property(21, String.class, "bankAccountId", false, "BANK_ACCOUNT_ID");
        public final static Property DeviceInfo = new Property(22, String.class, "deviceInfo", false, "DEVICE_INFO");
        public final static Property SerialNumber = new Property(23, String.class, "serialNumber", false, "SERIAL_NUMBER");
        /**
         * Synced is the only primitive property, boolean.class, stored as an INTEGER holding 0 or
         * 1.
         */
        public final static Property Synced = new Property(24, boolean.class, "synced", false, "SYNCED");
    }

    /**
     * Null with the one-argument constructor; attachEntity then passes null on, and every relation
     * getter of SaleOrder returns null.
     */
    private DaoSession daoSession;

    public SaleOrderDao(DaoConfig config) {
        super(config);
    }

    public SaleOrderDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // _id is INTEGER PRIMARY KEY, so SQLite assigns it on an insert that binds NULL there.
        // SYNCED is NOT NULL because the boolean field always has a value. Money and count fields
        // are INTEGER and times and text ids are TEXT, and all of these accept NULL to match the
        // boxed fields.
        db.execSQL("CREATE TABLE " + constraint + "\"SALE_ORDER\" (" +
                "\"_id\" INTEGER PRIMARY KEY," +
                "\"ORDER_NO\" TEXT," +
                "\"BID\" TEXT," +
                "\"SHOP_ID\" INTEGER," +
                "\"BUYER_ID\" TEXT," +
                "\"CREATE_TIME\" TEXT," +
                "\"PAY_TIME\" TEXT," +
                "\"BALANCE_DUE\" INTEGER," +
                "\"CASHIER_ID\" INTEGER," +
                "\"SALESPERSON_ID\" INTEGER," +
                "\"DISCOUNT\" INTEGER," +
                "\"DISCOUNT_INFOS_JSON\" TEXT," +
                "\"MEMBER_CARD_NO\" TEXT," +
                "\"PAYMENT\" INTEGER," +
                "\"PRODUCT_NUM\" INTEGER," +
                "\"PRODUCT_TYPE_NUM\" INTEGER," +
                "\"REMARK\" TEXT," +
                "\"RETURN_STATUS\" INTEGER," +
                "\"ROUNDED_TO\" INTEGER," +
                "\"STATUS\" INTEGER," +
                "\"TYPE\" INTEGER," +
                "\"BANK_ACCOUNT_ID\" TEXT," +
                "\"DEVICE_INFO\" TEXT," +
                "\"SERIAL_NUMBER\" TEXT," +
                "\"SYNCED\" INTEGER NOT NULL);");
    }

    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false SQLite raises an error when the table is absent, so pass true when
        // the table may not exist.
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SALE_ORDER\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, SaleOrder entity) {
        // Clears first because a statement may be reused: every null field below is skipped, and
        // only the clear makes that position NULL instead of the previous order's value.
        stmt.clearBindings();
        // A null id is left unbound, which lets SQLite assign the rowid that updateKeyAfterInsert
        // then writes back.
        Long v1 = entity.id;
        if (v1 != null) {
            stmt.bindLong(1, v1);
        }
        String v2 = entity.orderNo;
        if (v2 != null) {
            stmt.bindString(2, v2);
        }
        String v3 = entity.bid;
        if (v3 != null) {
            stmt.bindString(3, v3);
        }
        Long v4 = entity.shopId;
        if (v4 != null) {
            stmt.bindLong(4, v4);
        }
        String v5 = entity.buyerId;
        if (v5 != null) {
            stmt.bindString(5, v5);
        }
        String v6 = entity.createTime;
        if (v6 != null) {
            stmt.bindString(6, v6);
        }
        String v7 = entity.payTime;
        if (v7 != null) {
            stmt.bindString(7, v7);
        }
        // balanceDue, discount, payment and roundedTo are Long fields bound as they are; Integer
        // fields such as productNum are widened by bindLong.
        Long v8 = entity.balanceDue;
        if (v8 != null) {
            stmt.bindLong(8, v8);
        }
        Long v9 = entity.cashierId;
        if (v9 != null) {
            stmt.bindLong(9, v9);
        }
        Long v10 = entity.salespersonId;
        if (v10 != null) {
            stmt.bindLong(10, v10);
        }
        Long v11 = entity.discount;
        if (v11 != null) {
            stmt.bindLong(11, v11);
        }
        String v12 = entity.discountInfosJson;
        if (v12 != null) {
            stmt.bindString(12, v12);
        }
        String v13 = entity.memberCardNo;
        if (v13 != null) {
            stmt.bindString(13, v13);
        }
        Long v14 = entity.payment;
        if (v14 != null) {
            stmt.bindLong(14, v14);
        }
        Integer v15 = entity.productNum;
        if (v15 != null) {
            stmt.bindLong(15, v15);
        }
        Integer v16 = entity.productTypeNum;
        if (v16 != null) {
            stmt.bindLong(16, v16);
        }
        String v17 = entity.remark;
        if (v17 != null) {
            stmt.bindString(17, v17);
        }
        Integer v18 = entity.returnStatus;
        if (v18 != null) {
            stmt.bindLong(18, v18);
        }
        Long v19 = entity.roundedTo;
        if (v19 != null) {
            stmt.bindLong(19, v19);
        }
        Integer v20 = entity.status;
        if (v20 != null) {
            stmt.bindLong(20, v20);
        }
        Integer v21 = entity.type;
        if (v21 != null) {
            stmt.bindLong(21, v21);
        }
        // bankAccountId goes in as text even though getBankAccount parses it as a number.
        String v22 = entity.bankAccountId;
        if (v22 != null) {
            stmt.bindString(22, v22);
        }
        String v23 = entity.deviceInfo;
        if (v23 != null) {
            stmt.bindString(23, v23);
        }
        String v24 = entity.serialNumber;
        if (v24 != null) {
            stmt.bindString(24, v24);
        }
        // synced is always bound, as 1 for true and 0 for false, which satisfies the NOT NULL
        // column.
        stmt.bindLong(25, entity.synced ? 1L : 0L);
    }

    /**
     * Binds the same 25 positions as the DatabaseStatement overload. The two must change together,
     * or the two statement paths would write different columns.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, SaleOrder entity) {
        stmt.clearBindings();
        Long v1 = entity.id;
        if (v1 != null) {
            stmt.bindLong(1, v1);
        }
        String v2 = entity.orderNo;
        if (v2 != null) {
            stmt.bindString(2, v2);
        }
        String v3 = entity.bid;
        if (v3 != null) {
            stmt.bindString(3, v3);
        }
        Long v4 = entity.shopId;
        if (v4 != null) {
            stmt.bindLong(4, v4);
        }
        String v5 = entity.buyerId;
        if (v5 != null) {
            stmt.bindString(5, v5);
        }
        String v6 = entity.createTime;
        if (v6 != null) {
            stmt.bindString(6, v6);
        }
        String v7 = entity.payTime;
        if (v7 != null) {
            stmt.bindString(7, v7);
        }
        Long v8 = entity.balanceDue;
        if (v8 != null) {
            stmt.bindLong(8, v8);
        }
        Long v9 = entity.cashierId;
        if (v9 != null) {
            stmt.bindLong(9, v9);
        }
        Long v10 = entity.salespersonId;
        if (v10 != null) {
            stmt.bindLong(10, v10);
        }
        Long v11 = entity.discount;
        if (v11 != null) {
            stmt.bindLong(11, v11);
        }
        String v12 = entity.discountInfosJson;
        if (v12 != null) {
            stmt.bindString(12, v12);
        }
        String v13 = entity.memberCardNo;
        if (v13 != null) {
            stmt.bindString(13, v13);
        }
        Long v14 = entity.payment;
        if (v14 != null) {
            stmt.bindLong(14, v14);
        }
        Integer v15 = entity.productNum;
        if (v15 != null) {
            stmt.bindLong(15, v15);
        }
        Integer v16 = entity.productTypeNum;
        if (v16 != null) {
            stmt.bindLong(16, v16);
        }
        String v17 = entity.remark;
        if (v17 != null) {
            stmt.bindString(17, v17);
        }
        Integer v18 = entity.returnStatus;
        if (v18 != null) {
            stmt.bindLong(18, v18);
        }
        Long v19 = entity.roundedTo;
        if (v19 != null) {
            stmt.bindLong(19, v19);
        }
        Integer v20 = entity.status;
        if (v20 != null) {
            stmt.bindLong(20, v20);
        }
        Integer v21 = entity.type;
        if (v21 != null) {
            stmt.bindLong(21, v21);
        }
        String v22 = entity.bankAccountId;
        if (v22 != null) {
            stmt.bindString(22, v22);
        }
        String v23 = entity.deviceInfo;
        if (v23 != null) {
            stmt.bindString(23, v23);
        }
        String v24 = entity.serialNumber;
        if (v24 != null) {
            stmt.bindString(24, v24);
        }
        // Same 0/1 encoding as above; readEntity turns any non-zero value back into true.
        stmt.bindLong(25, entity.synced ? 1L : 0L);
    }

    @Override
    protected final void attachEntity(SaleOrder entity) {
        super.attachEntity(entity);
        // Gives the order the session that getCashier, getSalesperson, getBankAccount, getPayInfo
        // and getOrderItems query through.
        entity.daoSession = daoSession;
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset marks the first column of this entity in the cursor, so the same reader works on
        // a joined row; the key is at offset 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public SaleOrder readEntity(Cursor cursor, int offset) {
        // Builds an empty order and fills it through the three-argument readEntity, which can also
        // refill an existing object in place.
        SaleOrder entity = new SaleOrder();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, SaleOrder entity, int offset) {
        // Every nullable column is tested with isNull first, so SQL NULL becomes a null field
        // rather than 0 or an empty value; the offsets run from +0 to +24 in Properties order.
        entity.id = cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
        entity.orderNo = cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1);
        entity.bid = cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2);
        entity.shopId = cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3);
        entity.buyerId = cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4);
        entity.createTime = cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5);
        entity.payTime = cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6);
        entity.balanceDue = cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7);
        entity.cashierId = cursor.isNull(offset + 8) ? null : cursor.getLong(offset + 8);
        entity.salespersonId = cursor.isNull(offset + 9) ? null : cursor.getLong(offset + 9);
        entity.discount = cursor.isNull(offset + 10) ? null : cursor.getLong(offset + 10);
        entity.discountInfosJson = cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11);
        entity.memberCardNo = cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12);
        entity.payment = cursor.isNull(offset + 13) ? null : cursor.getLong(offset + 13);
        // productNum, productTypeNum, returnStatus, status and type are read with getInt to fill
        // their Integer fields.
        entity.productNum = cursor.isNull(offset + 14) ? null : cursor.getInt(offset + 14);
        entity.productTypeNum = cursor.isNull(offset + 15) ? null : cursor.getInt(offset + 15);
        entity.remark = cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16);
        entity.returnStatus = cursor.isNull(offset + 17) ? null : cursor.getInt(offset + 17);
        entity.roundedTo = cursor.isNull(offset + 18) ? null : cursor.getLong(offset + 18);
        entity.status = cursor.isNull(offset + 19) ? null : cursor.getInt(offset + 19);
        entity.type = cursor.isNull(offset + 20) ? null : cursor.getInt(offset + 20);
        entity.bankAccountId = cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21);
        entity.deviceInfo = cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22);
        entity.serialNumber = cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23);
        // SYNCED is read without an isNull check, and any non-zero value counts as true: 1 gives
        // true and 0 gives false.
        entity.synced = (cursor.getShort(offset + 24) != 0);
    }

    @Override
    protected final Long updateKeyAfterInsert(SaleOrder entity, long rowId) {
        // Stores the insert's rowid in id. For example, an order saved with id null as row 7 ends
        // with id 7 and can then be matched by the PayInfo and OrderItem queries.
        entity.id = rowId;
        return rowId;
    }

    @Override
    public Long getKey(SaleOrder entity) {
        // A null entity yields a null key here.
        return entity != null ? entity.id : null;
    }

    @Override
    public boolean hasKey(SaleOrder entity) {
        // Throws NullPointerException on a null entity. It is true only once an id is set, either
        // by the caller or after an insert.
        return entity.id != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true allows an order to be rewritten in place by key, for example after
        // setSynced(true).
        return true;
    }
}
