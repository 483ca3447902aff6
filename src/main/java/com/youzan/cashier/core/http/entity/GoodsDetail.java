package com.youzan.cashier.core.http.entity;

/**
 * A goods as the goods management form shows, saves and updates it: its price in fen, its code
 * (the SKU code that the cashier home finds it by) and its picture's URL.
 */
public class GoodsDetail {
    /**
     * Boxed, so an absent value stays null rather than 0. Unboxing a null throws.
     */
    public Long id;
    public String name;
    public long price;
    public Long categoryId;
    public String skuNo;
    public String imgUrl;
}
