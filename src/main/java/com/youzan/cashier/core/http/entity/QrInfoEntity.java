package com.youzan.cashier.core.http.entity;

/** The shop's invitation QR code (qrUrl: a base64 PNG) that a new cashier scans to join. */
public class QrInfoEntity {
    /**
     * Despite its name, this holds the image data, not a link.
     */
    public String qrUrl;
    public String url;
}
