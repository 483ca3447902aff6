package com.youzan.cashier.core.http.entity;

/** Income statistics for the income screens. */
public class ResponseStatisticEntity {
}
