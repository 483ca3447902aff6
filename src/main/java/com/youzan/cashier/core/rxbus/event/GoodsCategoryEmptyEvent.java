/*
 * Event carrying one public boolean, false until the sender assigns it.
 */
package com.youzan.cashier.core.rxbus.event;

/**
 * 分类商品为空的事件处理
 */
public class GoodsCategoryEmptyEvent {

    public boolean empty;
}
