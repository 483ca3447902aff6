/*
 * Event holding one public shop entity field; no constructor sets it, so senders assign it
 * directly.
 */
package com.youzan.cashier.core.rxbus.event;

import com.youzan.cashier.core.http.entity.SimpleCashierShopEntity;

public class ChoiceShopEvent {

    public SimpleCashierShopEntity shop;
}
