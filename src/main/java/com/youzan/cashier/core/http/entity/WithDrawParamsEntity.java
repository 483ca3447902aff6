package com.youzan.cashier.core.http.entity;

/** The params of a withdrawal message (type 2): which withdrawal, its amount in fen and its state. */
public class WithDrawParamsEntity {
    public String withdrawId;
    /**
     * In fen: 1500 is 15.00 yuan.
     */
    public long amount;
    public String status;
}
