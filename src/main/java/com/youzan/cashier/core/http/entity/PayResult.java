package com.youzan.cashier.core.http.entity;

/** The answer to a payment request. */
public class PayResult {
    /** Whether the payment went through. */
    public boolean result;
    public String payNo;
    /** What the paying party says about the payment, shown to the cashier. */
    public String payInfo;
    /** The pay status code a third-party payment reports. */
    public int timeout;
}
