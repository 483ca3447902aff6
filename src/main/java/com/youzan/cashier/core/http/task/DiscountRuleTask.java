package com.youzan.cashier.core.http.task;

import com.youzan.cashier.core.http.NetSZServiceFactory;
import com.youzan.cashier.core.http.entity.DiscountRule;
import com.youzan.cashier.core.http.service.ConfigService;
import com.youzan.mobile.zannet.transformer.NetTransformer;

import rx.Observable;

/**
 * Loads the shop's discount rule (the limits a cashier may discount within).
 */
public class DiscountRuleTask {

    /**
     * This shares ConfigService with ConfigTask. No shop or account parameter is sent with this
     * request.
     */
    public Observable<DiscountRule> getDiscountRule() {
        return NetSZServiceFactory.create(ConfigService.class)
                .getDiscountRule()
                .compose(new NetTransformer<DiscountRule>());
    }
}
