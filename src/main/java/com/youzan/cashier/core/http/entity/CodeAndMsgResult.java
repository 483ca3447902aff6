package com.youzan.cashier.core.http.entity;

/** The outcome of an exchange: 0 when it went through, else the reason in msg. */
public class CodeAndMsgResult {
    /**
     * A reply without code parses as 0, which reads as success.
     */
    public int code;
    public String msg;
}
