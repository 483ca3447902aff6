package com.youzan.cashier.core.http.entity;

/** The shop's current certification status, its quota and what it has traded (fen). */
public class GetCurShopVerifyLimit {
    public int shopCertStatus;
    public long quota;
    /**
     * Both amounts are in fen, so they compare without conversion.
     */
    public long currentTransVolume;
}
