package com.youzan.cashier.core.http.entity;

/** The member an order was paid for, as its receipt and result screen show them. */
public class OrderMemberInfo {
    /**
     * Display fields only; nothing in this class computes with them.
     */
    public String name;
    public String mobile;
    public String cardNo;
    public long credits;
    public long totalCredits;
}
