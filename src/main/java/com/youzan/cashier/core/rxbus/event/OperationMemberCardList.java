/*
 * Empty event class with only a no-argument constructor; it holds no data.
 */
package com.youzan.cashier.core.rxbus.event;

public class OperationMemberCardList {

    public OperationMemberCardList() {
    }
}
