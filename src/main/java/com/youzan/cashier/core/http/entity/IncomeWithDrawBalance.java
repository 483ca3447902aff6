package com.youzan.cashier.core.http.entity;

/** The shop's withdrawable balance, in fen. */
public class IncomeWithDrawBalance {
    /**
     * For example, 12345 is 123.45 yuan.
     */
    public long balance;
}
