package com.youzan.cashier.core.http.entity;

/** A QR code the server drew: the image as base64 PNG, and the text it holds. */
public class QrCode {
    private String code;
    private String url;

    /**
     * Plain accessors with no defaults; both values stay null until set.
     */
    public String getCode() { return code; }
    public void setCode(String code) { this.code = code; }
    public String getUrl() { return url; }
    public void setUrl(String url) { this.url = url; }
}
