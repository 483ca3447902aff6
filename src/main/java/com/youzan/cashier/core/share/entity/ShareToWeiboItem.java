package com.youzan.cashier.core.share.entity;

import com.qima.hunterview.HunterItem;

/** Share target: 新浪微博; the dialog gives the action. */
public abstract class ShareToWeiboItem extends HunterItem {
    public ShareToWeiboItem() {
        // The label is fixed text. Every share target passes 0 as the second argument.
        super("新浪微博", 0);
    }
}
