package com.youzan.cashier.core.http.entity;

/** The params of a quota-limit notice, kept as strings as the push message carries them. */
public class LimitAmountPushParams {
    /**
     * Parse these before any arithmetic. Compared as strings, amounts sort wrongly: "9" sorts
     * after "10".
     */
    public String transVolume;
    public String shopCertResult;
    public String quota;
    public String enterQuota;
}
