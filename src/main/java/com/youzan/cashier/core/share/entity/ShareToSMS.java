package com.youzan.cashier.core.share.entity;

import com.qima.hunterview.HunterItem;

/** Share target: 短信; the dialog gives the action. */
public abstract class ShareToSMS extends HunterItem {
    public ShareToSMS() {
        // The label is fixed text. Every share target passes 0 as the second argument.
        super("短信", 0);
    }
}
