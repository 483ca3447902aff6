/*
 * Event carrying one shop id string in a public field set by its constructor.
 */
package com.youzan.cashier.core.rxbus.event;

/**
 * 选择某个门店发送此事件
 *
 */

public class SwitchShopEvent {
    public String shopId;

    public SwitchShopEvent(String shopId) {
        this.shopId = shopId;
    }
}
