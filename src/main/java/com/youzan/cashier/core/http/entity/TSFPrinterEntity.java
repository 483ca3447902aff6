package com.youzan.cashier.core.http.entity;

/** A cloud printer as its QR code describes it: {"deviceNo": ..., "key": ...}. */
public class TSFPrinterEntity {
    /**
     * The names must match the QR code's JSON keys deviceNo and key.
     */
    public String deviceNo;
    public String key;
}
