package com.youzan.cashier.main.common.service.entity;

/** Whether the shop asks its cashiers to hand over at the end of a shift. */
public class HandOverSettings {
    private boolean enable;

    public boolean isEnable() {
        return enable;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }
}
