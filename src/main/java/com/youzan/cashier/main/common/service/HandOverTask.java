package com.youzan.cashier.main.common.service;

import com.youzan.cashier.core.http.NetSZServiceFactory;
import com.youzan.cashier.main.common.service.entity.HandOverDetail;
import com.youzan.cashier.main.common.service.entity.HandOverSettings;
import com.youzan.cashier.main.common.service.entity.OnDutyEntity;
import com.youzan.mobile.zannet.transformer.NetTransformer;

import rx.Observable;

/**
 * Hand-over requests, answered on the main thread.
 */
public class HandOverTask {

    private HandOverService service() {
        return NetSZServiceFactory.create(HandOverService.class);
    }

    public Observable<HandOverDetail> getHandOverDetail(String reason) {
        return service().getDetail(reason).compose(new NetTransformer<HandOverDetail>());
    }

    public Observable<HandOverDetail> handOver(String reason, boolean autoChecked) {
        return service().handOver(reason, autoChecked).compose(new NetTransformer<HandOverDetail>());
    }

    public Observable<HandOverSettings> setAutoHandOver(boolean isOpen) {
        return service().setSettings(isOpen).compose(new NetTransformer<HandOverSettings>());
    }

    public Observable<HandOverSettings> getHandOverSettings() {
        return service().getSettings().compose(new NetTransformer<HandOverSettings>());
    }

    public Observable<OnDutyEntity> getOnDutyInfo() {
        return service().getOnDuty().compose(new NetTransformer<OnDutyEntity>());
    }
}
