package com.youzan.cashier.core.http.entity;

/** Shop details: the bound online shop (id 0 when none) and the business scope. */
public class ShopInfoEntity {
    /**
     * Test against 0, not null: a primitive long is 0 when the shop is unbound.
     */
    public long onlineShopId;
    public String onlineShopName;
    public String onlineShopUrl;
    public String businessScopeDesc;
}
