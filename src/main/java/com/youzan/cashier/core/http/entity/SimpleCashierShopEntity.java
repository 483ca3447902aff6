package com.youzan.cashier.core.http.entity;

/** A shop the account can choose or create a cashier shop from. */
public class SimpleCashierShopEntity {
    public String shopName;
    public String url;
    public boolean isRetail;
}
