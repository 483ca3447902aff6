package com.youzan.cashier.core.http.entity;

import android.os.Parcelable;

/** Refund list search: an order number text, or an order/refund status (0: all). */
public class RefundSearchFilter extends JsonParcelable {
    public static final Parcelable.Creator<RefundSearchFilter> CREATOR = creator(RefundSearchFilter.class);

    public String keyword;
    public int orderStatus;
}
