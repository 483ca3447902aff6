/*
 * Stateless signal class whose single constructor takes no arguments and stores nothing.
 */
package com.youzan.cashier.core.rxbus.event;

public class BindTableCardSuccess {

    //桌卡绑定成功
    public BindTableCardSuccess() {
    }
}
