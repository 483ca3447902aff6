package com.youzan.cashier.core.http.entity;

/** A goods category on the sale screen; passed to the view unread. */
public class GoodsType {
}
