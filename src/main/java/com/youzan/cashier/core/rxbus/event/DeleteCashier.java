package com.youzan.cashier.core.rxbus.event;

/** A cashier was deleted. */
public class DeleteCashier {
    /**
     * A String here, unlike the long staffId in CashierNameEntity.
     */
    public String staffId;

    public DeleteCashier(String staffId) {
        this.staffId = staffId;
    }
}
