package com.youzan.cashier.core.share;

import com.youzan.cashier.core.share.entity.ShareData;

/** Gives per-target share data; null leaves the data passed to ShareDialog.share(). */
public interface ShareCallback {
    /**
     * One getter per dialog target. Each answer replaces the default data for that target only.
     */
    ShareData getWXShareData();

    ShareData getWXTimelineShareData();

    ShareData getQQShareData();

    ShareData getQQZoneShareData();

    ShareData getWeiboShareData();
}
