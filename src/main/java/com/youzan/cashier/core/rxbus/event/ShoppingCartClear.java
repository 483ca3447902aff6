package com.youzan.cashier.core.rxbus.event;

/** The shopping cart was emptied; screens editing one of its items close. */
public class ShoppingCartClear {
}
