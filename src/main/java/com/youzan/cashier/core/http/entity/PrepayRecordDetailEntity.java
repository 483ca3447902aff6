package com.youzan.cashier.core.http.entity;

import java.util.List;

/** One prepaid (stored value) recharge; amount in fen, createdTime in milliseconds. */
public class PrepayRecordDetailEntity {
    /**
     * Example: 10000 is 100 yuan.
     */
    public long amount;
    public long createdTime;
    public String name;
    public String phone;
    public String skuCard;
    public List<String> skuCoupons;
    public String flowNo;
}
