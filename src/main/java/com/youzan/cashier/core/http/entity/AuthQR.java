package com.youzan.cashier.core.http.entity;

/** What a manager scans to grant this cashier a refund; shown as a QR code of its JSON. */
public class AuthQR {
    public String authCode;
    public String bid;
    public String resource;
    /**
     * The whole object's JSON becomes the QR code, so renaming a field changes what the scanner
     * reads.
     */
    public long expireTime;
}
