package com.youzan.cashier.core.http.entity;

import com.google.gson.JsonElement;

/** A time-limited discount of a product as the server sends it: ids, prices and times as text. */
public class TimeLimitedDisEntity {
    public String activityId;
    public String productId;
    public String bid;
    public String discountPrice;
    public String discountValue;
    public int discountType;
    public int eraseType;
    public String startAt;
    public String endAt;
    public int quota;
    public int quotaType;
    public String tag;
    /**
     * A raw JsonElement, so Gson accepts whatever shape the server sends here.
     */
    public JsonElement period;
}
