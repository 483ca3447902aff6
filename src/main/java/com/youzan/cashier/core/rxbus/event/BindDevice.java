/*
 * Field-less event; a no-argument constructor is all it offers.
 */
package com.youzan.cashier.core.rxbus.event;

/**
 * 绑定设备
 */

public class BindDevice {

    public BindDevice() {
    }
}
