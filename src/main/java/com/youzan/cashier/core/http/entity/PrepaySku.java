package com.youzan.cashier.core.http.entity;

/** A prepaid (stored value) offer; skuPrice in fen. */
public class PrepaySku {
    /**
     * Boxed, so an offer without an id reads null rather than 0.
     */
    public Long id;
    public String skuName;
    /**
     * Example: 9900 is 99 yuan.
     */
    public long skuPrice;
    public String shareUrl;
    public PrepaySkuExtra skuExtraWrapper;
}
