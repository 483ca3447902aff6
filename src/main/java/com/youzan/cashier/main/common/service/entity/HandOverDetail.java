package com.youzan.cashier.main.common.service.entity;

/** The summary of a cashier's shift, from coming on duty to the hand-over; amounts in fen. */
public class HandOverDetail {
    public String cashierName;
    public long startTime;
    public long endTime;
    public int orderCount;
    public long saleAmount;
    public long cashAmount;
    public long refundAmount;
    public String reason;
    /** true once the shift was handed over; false for a preview of the running shift. */
    public boolean handedOver;
}
