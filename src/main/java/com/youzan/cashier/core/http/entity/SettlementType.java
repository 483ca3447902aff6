package com.youzan.cashier.core.http.entity;

/** A settlement (pay) way of the cashier setting: type 102 WeChat, 103 Alipay, 104 card, 105, 106, 107, 201 cash. */
public class SettlementType {
    public int type;
    public boolean open;
}
