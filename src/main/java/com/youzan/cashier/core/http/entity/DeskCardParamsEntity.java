package com.youzan.cashier.core.http.entity;

/** The params of a table card payment message (type 30): the order paid at the table card. */
public class DeskCardParamsEntity {
    /**
     * Gson drops any other keys in the params.
     */
    public String orderNo;
}
