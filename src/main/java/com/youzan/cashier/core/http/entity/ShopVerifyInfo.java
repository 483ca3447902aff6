package com.youzan.cashier.core.http.entity;

/** One verification request of the shop. */
public class ShopVerifyInfo {
    /** 1 individual, 2 company. */
    public int type;
    /** 0 passed, 2 under review, 3 refused. */
    public int status;
}
