package com.youzan.cashier.core.share.entity;

import com.qima.hunterview.HunterItem;

/** Share target: 微信好友; the dialog gives the action. */
public abstract class ShareToWXItem extends HunterItem {
    public ShareToWXItem() {
        // The label is fixed text. Every share target passes 0 as the second argument.
        super("微信好友", 0);
    }
}
