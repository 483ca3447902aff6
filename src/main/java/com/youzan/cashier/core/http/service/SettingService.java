package com.youzan.cashier.core.http.service;

import com.youzan.cashier.core.http.entity.CashierSetting;
import com.youzan.mobile.zannet.response.NetResponse;

import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import rx.Observable;

/**
 * The shop's cashier setting (settlement ways, discounts, wipe to zero) and the cashier's own
 * payment notify sound (0 off, 1 ding-dong, 2 voice).
 */
public interface SettingService {

    /**
     * Takes no payload; the answer is the whole setting.
     */
    @GET("sz.trade.api.SettingApi/1.0.0/getCashierSetting")
    Observable<NetResponse<CashierSetting>> getCashierSetting();

    /** The payload is the whole setting as JSON; the answer is the setting as stored. */
    @POST("sz.trade.api.SettingApi/1.0.0/saveCashierSetting")
    Observable<NetResponse<CashierSetting>> saveCashierSetting(@Query("json") String json);

    /**
     * The answer is the mode code: 0 off, 1 ding-dong, 2 voice.
     */
    @GET("sz.account.api.PersonalSettingApi/1.0.0/getNotifyMode")
    Observable<NetResponse<Integer>> getNotifyMode();

    /**
     * The mode goes as a bare int query value; the answer is the mode now stored.
     */
    @POST("sz.account.api.PersonalSettingApi/1.0.0/updateNotifyMode")
    Observable<NetResponse<Integer>> updateNotifyMode(@Query("mode") int mode);
}
