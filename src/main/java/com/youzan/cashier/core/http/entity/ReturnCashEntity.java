package com.youzan.cashier.core.http.entity;

/** The result of a refund, as the refund screens show it. */
public class ReturnCashEntity {
}
