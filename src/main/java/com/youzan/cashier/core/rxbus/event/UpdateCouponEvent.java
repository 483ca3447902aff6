package com.youzan.cashier.core.rxbus.event;

/** The coupon list tab at position should show and reload (a coupon was made or changed). */
public class UpdateCouponEvent {
    /**
     * Tab index, not range-checked here.
     */
    public int position;

    public UpdateCouponEvent(int position) {
        this.position = position;
    }
}
