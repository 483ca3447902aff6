package com.youzan.cashier.core.http.entity;

/** The shop's order discount rule, stored in the shop setting and handed to the order processor. */
public class DiscountRule {
    /** Lowest rate a cashier may give, in percent (80 is 8折); 0 is no limit. */
    public int minDiscount;
    /** Largest cut a cashier may give, in fen; 0 is no limit. */
    public long maxReduceAmount;
}
