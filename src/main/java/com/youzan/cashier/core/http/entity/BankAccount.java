package com.youzan.cashier.core.http.entity;

/** A shop's settlement account; type is the settlement code (102 WeChat, 201 cash, ...). */
public class BankAccount {
    public String id;
    public String name;
    /**
     * Uses the same settlement codes as Bill's payType.
     */
    public int type;
}
