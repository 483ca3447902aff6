/*
 * Stateless event type; matching by class is the only information it gives.
 */
package com.youzan.cashier.core.rxbus.event;

public class ChangeTableCard {

    //桌卡信息变更
    public ChangeTableCard() {
    }
}
