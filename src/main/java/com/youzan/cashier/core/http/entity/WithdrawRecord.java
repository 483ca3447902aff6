package com.youzan.cashier.core.http.entity;

import android.os.Parcelable;

/** One withdrawal of the shop's income to its bank card; amount in fen. */
public class WithdrawRecord extends JsonParcelable {
    /**
     * Needed by Android to rebuild a record handed between screens in a Parcel.
     */
    public static final Parcelable.Creator<WithdrawRecord> CREATOR = creator(WithdrawRecord.class);

    public long id;
    public long amount;
    public long createTime;
    /** "processing", "done" */
    public String status;
    public String bankName;
    public String cardNo;
}
