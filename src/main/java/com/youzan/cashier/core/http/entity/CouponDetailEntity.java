package com.youzan.cashier.core.http.entity;

import android.os.Parcelable;

/** A coupon group as the shop edits it: what it takes off, how many are issued, its rules. */
public class CouponDetailEntity extends JsonParcelable {
    public static final Parcelable.Creator<CouponDetailEntity> CREATOR = creator(CouponDetailEntity.class);

    /**
     * An int here, but a long in CouponListEntity.
     */
    public int id;
    public String name;
    public String alias;
    /** Cut in fen, taken when the order reaches condition fen (0: no threshold). */
    public long value;
    public long condition;
    /** How many coupons the group issues; stock is what is left to take. */
    public long total;
    public long stock;
    /** 1: members are told before a coupon expires. */
    public int expireNotice;
    /** 1: a taken coupon may be shared. */
    public int isShare;
    public long startAt;
    public long endAt;
    /** 2 in progress, 3 not started, 4 ended. */
    public int state;
    public long takenCount;
    public long usedCount;
}
