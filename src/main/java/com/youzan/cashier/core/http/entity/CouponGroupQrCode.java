package com.youzan.cashier.core.http.entity;

/** The QR code members scan to take a coupon of a group: the link and its image (base64 PNG). */
public class CouponGroupQrCode {
    public String url;
    /**
     * Decode this string to get the PNG bytes. url is the link the code carries.
     */
    public String base64;
}
