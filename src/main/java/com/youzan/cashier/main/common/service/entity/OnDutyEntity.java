package com.youzan.cashier.main.common.service.entity;

/** The signed-in cashier's shift: enable is 1 while hand-over applies to it, 0 otherwise. */
public class OnDutyEntity {
    private int enable;
    private String cashierName;
    private long onDutyTime;

    public int getEnable() {
        return enable;
    }

    public String getCashierName() {
        return cashierName;
    }

    public long getOnDutyTime() {
        return onDutyTime;
    }
}
