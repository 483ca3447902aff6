package com.youzan.cashier.core.http.entity;

/** The shop's order discount rule, stored in the shop setting and handed to the order processor. */
public class DiscountRule {
}
