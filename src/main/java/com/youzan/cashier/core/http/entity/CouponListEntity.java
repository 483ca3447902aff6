package com.youzan.cashier.core.http.entity;

import android.os.Parcelable;

/** A coupon that can be chosen for an order or sent to members. */
public class CouponListEntity extends JsonParcelable {
    public static final Parcelable.Creator<CouponListEntity> CREATOR = creator(CouponListEntity.class);

    /**
     * This is the coupon's own id. groupId is its group's id, a different key of a different type.
     */
    public long id;
    public String name;
    /** Cut in fen, taken when the order reaches condition fen (0: no threshold). */
    public long value;
    public long condition;
    /** 1 when the coupon may be used now; otherwise tip says why not. */
    public int canUsed;
    public String tip;
    /** 31 and 32: kinds of coupon that may be taken on the original price only (see originPrice). */
    public int couponType;
    /** 1 when the coupon counts on the original price, so it can't be joined with a card discount. */
    public int originPrice;
    /** The coupon group (kind) this coupon belongs to; the shop's coupon list is of groups. */
    public int groupId;
    public String alias;
    /** Validity window, epoch milliseconds. */
    public long startAt;
    public long endAt;
    /** The group's state, as the list types ask it: 2 in progress, 3 not started, 4 ended (1 asks all). */
    public int state;
    /** 2: the coupon holds for some goods only. */
    public int rangeType;

    /**
     * Only 1 counts. The default 0 of a missing field reads as an ordinary coupon.
     */
    public boolean isOriginCoupon() {
        return originPrice == 1;
    }
}
