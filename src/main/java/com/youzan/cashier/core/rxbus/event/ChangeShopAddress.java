/*
 * Payload-free notification; instances are interchangeable, so subscribers only check its class.
 */
package com.youzan.cashier.core.rxbus.event;

/**
 * 收银员信息/门店地址变更
 */

public class ChangeShopAddress {

    public ChangeShopAddress() {
    }
}
