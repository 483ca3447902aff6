package com.youzan.cashier.core.http.entity;

/** A cashier shop as the server answers its creation or binding. */
public class CashierShopEntity {
    /**
     * These are ints here but Strings in ShopInfo, so convert them when storing.
     */
    public int bid;
    public int shopId;
    public String name;
}
