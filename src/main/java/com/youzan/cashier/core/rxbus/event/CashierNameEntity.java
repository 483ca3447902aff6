/*
 * Carries the renamed cashier's staff id and new name as public fields for subscribers.
 */
package com.youzan.cashier.core.rxbus.event;

/** A cashier was renamed. */
public class CashierNameEntity {
    public long staffId;
    public String name;

    public CashierNameEntity(long staffId, String name) {
        this.staffId = staffId;
        this.name = name;
    }
}
