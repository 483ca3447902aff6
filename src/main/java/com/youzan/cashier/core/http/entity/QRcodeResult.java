package com.youzan.cashier.core.http.entity;

/** A QR code drawn by the server. */
public class QRcodeResult {
    /** The image as base64 PNG. */
    public String base64;
}
