/*
 * Asks SubscribeServeService for the shop's subscription state, passing no arguments, and emits
 * the answer typed as SubscribeStatus through a NetTransformer.
 */
package com.youzan.cashier.core.http.task;

import com.youzan.cashier.core.http.NetSZServiceFactory;
import com.youzan.cashier.core.http.entity.SubscribeStatus;
import com.youzan.cashier.core.http.service.SubscribeServeService;
import com.youzan.mobile.zannet.transformer.NetTransformer;

import rx.Observable;

/**
 * Reads whether the shop's WeChat public account service is subscribed.
 */
public class SubscribeServeTask {

    public Observable<SubscribeStatus> querySubscribeStatus() {
        return NetSZServiceFactory.create(SubscribeServeService.class)
                .getSubscribeStatus()
                .compose(new NetTransformer<SubscribeStatus>());
    }
}
