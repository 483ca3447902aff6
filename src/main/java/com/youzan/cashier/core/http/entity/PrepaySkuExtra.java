package com.youzan.cashier.core.http.entity;

/** Extra data of a prepaid offer; kept as JSON with its rule, the app reads none of it. */
public class PrepaySkuExtra {
}
