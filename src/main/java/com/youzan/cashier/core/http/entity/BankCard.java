package com.youzan.cashier.core.http.entity;

/** The bank card the shop's income is withdrawn to. A frozen account can't withdraw; appealDesc says why. */
public class BankCard {
    public String bankName;
    public String cardNo;
    public String accountName;
    /**
     * Parses as false when the server omits it, so a missing value reads as not frozen.
     */
    public boolean frozen;
    public String appealDesc;
}
