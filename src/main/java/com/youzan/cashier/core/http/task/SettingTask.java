/*
 * Reads and writes the cashier setting and the notify mode through SettingService. CashierSetting
 * is the type whose toZero part OrderProcessor reads when rounding the amount to pay.
 */
package com.youzan.cashier.core.http.task;

import com.youzan.cashier.base.utils.JsonUtil;
import com.youzan.cashier.core.http.NetSZServiceFactory;
import com.youzan.cashier.core.http.entity.CashierSetting;
import com.youzan.cashier.core.http.service.SettingService;
import com.youzan.mobile.zannet.transformer.NetTransformer;

import rx.Observable;

/**
 * Loads and saves the cashier setting and the notify sound mode.
 */
public class SettingTask {

    private SettingService service() {
        return NetSZServiceFactory.create(SettingService.class);
    }

    public Observable<CashierSetting> getCashierSetting() {
        return service().getCashierSetting().compose(new NetTransformer<CashierSetting>());
    }

    public Observable<CashierSetting> saveCashierSetting(CashierSetting setting) {
        // The whole setting object is serialized with JsonUtil into the body, while the notify
        // mode getter and updater work with a bare int and no body.
        return service().saveCashierSetting(JsonUtil.toJson(setting)).compose(new NetTransformer<CashierSetting>());
    }

    public Observable<Integer> getNotifyMode() {
        return service().getNotifyMode().compose(new NetTransformer<Integer>());
    }

    public Observable<Integer> updateNotifyMode(int mode) {
        // mode is handed to the service unchanged, and the emitted Integer comes from the server's
        // answer.
        return service().updateNotifyMode(mode).compose(new NetTransformer<Integer>());
    }
}
