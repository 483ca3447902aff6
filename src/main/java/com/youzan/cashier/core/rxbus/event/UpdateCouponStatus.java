package com.youzan.cashier.core.rxbus.event;

/** A coupon group's state changed (see CouponListEntity.state). */
public class UpdateCouponStatus {
    /**
     * Uses the codes of CouponListEntity.state, and any int is passed on.
     */
    public int status;

    public UpdateCouponStatus(int status) {
        this.status = status;
    }
}
