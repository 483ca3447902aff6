/*
 * Fetches the cashier emergency-notice config from the config center and keeps a local copy.
 * fetchEmergencyConfig builds the request params from noticeKey plus the account params, calls
 * getConfig, and applies RemoteTransformer. It then maps each response to its config field,
 * storing that field in shared preferences under "emergency_notice" before emitting it.
 */
package com.youzan.cashier.notice.service;

import com.youzan.cashier.base.AppHolder;
import com.youzan.cashier.core.data.BaseSharedPreferences;
import com.youzan.cashier.core.http.entity.EmergencyConfig;
import com.youzan.cashier.core.http.response.ConfigCenterResponse;
import com.youzan.cashier.notice.service.retrofit.ConfigCenterService;
import com.youzan.mobile.account.ZanAccount;
import com.youzan.mobile.remote.CarmenServiceFactory;
import com.youzan.mobile.remote.rx.transformer.RemoteTransformer;

import java.util.HashMap;
import java.util.Map;

import rx.Observable;
import rx.functions.Func1;

public class EmergencyNoticeTask {

    /**
     * Sent as the "key" param to select the config entry.
     */
    private final String noticeKey = "notice.emergency.cashier";

    public Observable<EmergencyConfig> fetchEmergencyConfig() {
        Map<String, String> params = new HashMap<>();
        params.put("key", noticeKey);
        // The map returned by addAccountParams replaces the local one, so that map is the one
        // sent.
        params = ZanAccount.getInstance().addAccountParams(params);

        Observable<EmergencyConfig> observable = CarmenServiceFactory
                .createService(ConfigCenterService.class)
                .getConfig(params)
                .compose(new RemoteTransformer<ConfigCenterResponse>(AppHolder.getInstance().getContext()))
                .map(new Func1<ConfigCenterResponse, EmergencyConfig>() {
                    @Override
                    public EmergencyConfig call(ConfigCenterResponse configCenterResponse) {
                        EmergencyConfig config;
                        // A null response emits a null config and leaves the cached copy
                        // unchanged.
                        if (configCenterResponse == null) {
                            config = null;
                        } else {
                            // Cache the latest config locally
                            BaseSharedPreferences.getInstance().putObject("emergency_notice",
                                    configCenterResponse.config);
                            config = configCenterResponse.config;
                        }
                        return config;
                    }
                });
        return observable;
    }
}
