package com.youzan.cashier.core.rxbus.event;

/** A shop verification form was sent; it is now under review. */
public class ShopVerifySendSuccess {
}
