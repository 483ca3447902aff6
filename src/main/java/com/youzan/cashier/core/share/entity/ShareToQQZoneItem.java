package com.youzan.cashier.core.share.entity;

import com.qima.hunterview.HunterItem;

/** Share target: QQ空间; the dialog gives the action. */
public abstract class ShareToQQZoneItem extends HunterItem {
    public ShareToQQZoneItem() {
        // The label is fixed text. Every share target passes 0 as the second argument.
        super("QQ空间", 0);
    }
}
