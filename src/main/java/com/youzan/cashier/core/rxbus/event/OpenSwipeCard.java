package com.youzan.cashier.core.rxbus.event;

/** The card-payment opening state changed; status as CashierFee.posCertStatus. */
public class OpenSwipeCard {
    /**
     * Uses the same codes as CashierFee.posCertStatus and is not checked here.
     */
    public final int status;

    public OpenSwipeCard(int status) {
        this.status = status;
    }
}
