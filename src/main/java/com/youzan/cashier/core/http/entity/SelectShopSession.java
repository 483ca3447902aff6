package com.youzan.cashier.core.http.entity;

/** The session the server opens on the chosen shop. */
public class SelectShopSession {
    public int bid;
    public int shopId;
    public String shopName;
    public String avatar;
    /** The staff's role in the shop: 1 admin. */
    public int role;
    public long staffId;
    public String staffName;
    /** A retail shop. */
    public boolean superStore;
}
