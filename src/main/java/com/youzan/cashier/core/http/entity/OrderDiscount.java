package com.youzan.cashier.core.http.entity;

import android.os.Parcelable;

/** A discount applied to an order: type 21 rate (value in tenths), 22 cut (value in fen). */
public class OrderDiscount extends JsonParcelable {
    public static final Parcelable.Creator<OrderDiscount> CREATOR = creator(OrderDiscount.class);

    public String id;
    public int type;
    public int value;
    public String title;
}
