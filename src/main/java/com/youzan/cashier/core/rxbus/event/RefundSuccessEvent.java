package com.youzan.cashier.core.rxbus.event;

/** Posted on the RxBus when a refund went through; refund lists reload. */
public class RefundSuccessEvent {
    /**
     * Final. It is the order number as given by whoever posts.
     */
    public final String orderNo;

    public RefundSuccessEvent(String orderNo) {
        this.orderNo = orderNo;
    }
}
