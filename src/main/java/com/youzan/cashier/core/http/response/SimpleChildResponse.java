package com.youzan.cashier.core.http.response;

/** An operation's own result code and message inside a successful answer. */
public class SimpleChildResponse {
    /**
     * Checked apart from the outer answer: an outer success can still carry a failing code here.
     */
    public int code;
    public String msg;
}
