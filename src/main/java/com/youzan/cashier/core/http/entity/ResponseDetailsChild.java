package com.youzan.cashier.core.http.entity;

/** The amount (fen) of one day (start of day, ms). */
public class ResponseDetailsChild {
    public long date;
    /**
     * Example: 12345 is 123.45 yuan.
     */
    public long amount;
}
