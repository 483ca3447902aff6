package com.youzan.cashier.core.http.entity;

/** A shop the account can choose or create a cashier shop from; travels in Bundles. */
public class SimpleCashierShopEntity extends JsonParcelable {
    /**
     * Android looks this field up by name when unparcelling; it must stay public and static.
     */
    public static final Creator<SimpleCashierShopEntity> CREATOR = creator(SimpleCashierShopEntity.class);

    public int bid;
    public int shopId;
    public String shopName;
    public String url;
    public boolean isRetail;
}
