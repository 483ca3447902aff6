package com.youzan.cashier.core.rxbus.event;

import com.youzan.cashier.core.http.entity.CouponListEntity;

/** A coupon was found by its code and may be applied to the current order. */
public class ScanCouponResult {
    /**
     * The coupon found for the code. It is public and can be reassigned.
     */
    public CouponListEntity coupon;

    public ScanCouponResult(CouponListEntity coupon) {
        this.coupon = coupon;
    }
}
