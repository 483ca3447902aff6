package com.youzan.cashier.core.http.entity.request;

/** A cashier shop to create, or to bind to the online shop bid/shopId. */
public class CashierShopParams {
    public String name;
    public int businessScope;
    public String province;
    public String city;
    public String area;
    public String address;
    public String lat;
    public String lng;
    /**
     * Boxed, so they can stay null; by default Gson then leaves them out of the JSON.
     */
    public Integer bid;
    public Integer shopId;
}
