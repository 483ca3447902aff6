package com.youzan.cashier.core.http.entity.request;

/** Exports the bills of [beginTime, endTime] (ms) to the mail address (title). */
public class BillExportRequest {
    /**
     * Both bounds are in milliseconds, and endTime is included in the range.
     */
    public long beginTime;
    public long endTime;
    public String email;

    public BillExportRequest(long beginTime, long endTime, String email) {
        this.beginTime = beginTime;
        this.endTime = endTime;
        this.email = email;
    }
}
