package com.youzan.cashier.core.http.entity;

import android.os.Parcelable;

/** A coupon that can be chosen for an order or sent to members. */
public class CouponListEntity extends JsonParcelable {
    public static final Parcelable.Creator<CouponListEntity> CREATOR = creator(CouponListEntity.class);

    public long id;
    public String name;
}
