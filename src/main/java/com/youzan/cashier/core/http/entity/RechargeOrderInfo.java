package com.youzan.cashier.core.http.entity;

import android.os.Parcelable;

/** A value-card recharge order waiting for payment: the order number, its snapshot and the price in fen. */
public class RechargeOrderInfo extends JsonParcelable {
    public static final Parcelable.Creator<RechargeOrderInfo> CREATOR = creator(RechargeOrderInfo.class);

    public String rechargeOrderNo;
    public String snapOrderNo;
    /**
     * Example: 5000 is 50 yuan.
     */
    public long prepayPrice;
}
