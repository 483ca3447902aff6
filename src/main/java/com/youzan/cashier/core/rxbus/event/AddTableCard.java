/*
 * Empty marker event; only its class carries meaning to subscribers filtering by type.
 */
package com.youzan.cashier.core.rxbus.event;

/**
 * 添加桌卡
 */
public class AddTableCard {

    public AddTableCard() {

    }
}
