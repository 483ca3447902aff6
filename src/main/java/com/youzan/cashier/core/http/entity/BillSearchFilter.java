package com.youzan.cashier.core.http.entity;

import android.os.Parcelable;

/**
 * Filter of the bill list. Times in ms, 0 = unbounded; empty strings and 0 mean "any". The screens
 * fill it under different names (search dialog: accountId, cashierId, startTime, orderStatus;
 * cashier detail: staffId; table card: tableCardCode); BillTask sends each under the server's key.
 */
public class BillSearchFilter extends JsonParcelable {
    public static final Parcelable.Creator<BillSearchFilter> CREATOR = creator(BillSearchFilter.class);

    public String keyword;
    public String bankAccountId;
    public String accountId;
    /**
     * Both beginTime and startTime exist because different screens fill different ones. BillTask
     * sends each under the server's key.
     */
    public long beginTime;
    public long startTime;
    public long endTime;
    public String code;
    public String tableCardCode;
    public String operatorId;
    public String cashierId;
    public String staffId;
    public String buyerId;
    /**
     * 0 means any, as for the other int fields.
     */
    public int sourceOrderType;
    /** 10 sales only, 20 returns only. */
    public int orderStatus;
}
