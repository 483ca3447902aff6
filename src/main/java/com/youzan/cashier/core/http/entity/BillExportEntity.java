package com.youzan.cashier.core.http.entity;

/** State of a bill export: 1 in progress, 2 sent to the mail address. */
public class BillExportEntity {
    public String exportNo;
    /**
     * A missing status parses as 0, which matches neither state.
     */
    public int status;
    public int count;
}
