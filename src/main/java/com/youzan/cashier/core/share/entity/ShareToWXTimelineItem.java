package com.youzan.cashier.core.share.entity;

import com.qima.hunterview.HunterItem;

/** Share target: 朋友圈; the dialog gives the action. */
public abstract class ShareToWXTimelineItem extends HunterItem {
    public ShareToWXTimelineItem() {
        // The label is fixed text. Every share target passes 0 as the second argument.
        super("朋友圈", 0);
    }
}
