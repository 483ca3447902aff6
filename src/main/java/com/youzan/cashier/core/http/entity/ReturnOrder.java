package com.youzan.cashier.core.http.entity;

/** A refund (return) order, as its detail screen shows it. */
public class ReturnOrder {
}
