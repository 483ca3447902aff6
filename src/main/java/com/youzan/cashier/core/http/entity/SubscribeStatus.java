package com.youzan.cashier.core.http.entity;

import com.youzan.cashier.core.http.HttpUtil;

/** Whether the shop's WeChat public account service is subscribed. */
public class SubscribeStatus {
    /** 1: never subscribed, 2: expired, 3: the member was deleted; 0 (chosen here): subscribed. */
    public int isValid;

    /**
     * Only 0 counts as subscribed; 1, 2, 3 and any unknown code read as not valid.
     */
    public boolean isValid() {
        return isValid == 0;
    }

    public static String getServiceRechargeUrl() {
        return HttpUtil.SUBSCRIBE_SERVE_URL + "/recharge";
    }

    public static String getHistoryUrl() {
        return HttpUtil.SUBSCRIBE_SERVE_URL + "/history";
    }
}
