package com.youzan.cashier.core.share.entity;

import com.qima.hunterview.HunterItem;

/** Share target: QQ好友; the dialog gives the action. */
public abstract class ShareToQQItem extends HunterItem {
    public ShareToQQItem() {
        // The label is fixed text. Every share target passes 0 as the second argument.
        super("QQ好友", 0);
    }
}
