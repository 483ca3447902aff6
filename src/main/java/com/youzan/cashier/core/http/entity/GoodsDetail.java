package com.youzan.cashier.core.http.entity;

/** A product as the goods management screens save and update it; the app reads none of its members. */
public class GoodsDetail {
}
