package com.youzan.cashier.core.http.entity;

/** The trade quota (fen) that goes with one shop certification status. */
public class ShopVerifyLimitEntity {
    /**
     * The certification status this quota applies to.
     */
    public int shopCertStatus;
    /**
     * Example: 500000 is 5000 yuan.
     */
    public long quota;
}
