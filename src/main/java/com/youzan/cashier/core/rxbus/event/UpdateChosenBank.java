/*
 * Marker event without data; only its type tells subscribers anything.
 */
package com.youzan.cashier.core.rxbus.event;

/**
 * 选择某一个银行
 */

public class UpdateChosenBank {

    public UpdateChosenBank() {

    }
}
