package com.youzan.cashier.main.common.service;

import com.youzan.cashier.main.common.service.entity.HandOverDetail;
import com.youzan.cashier.main.common.service.entity.HandOverSettings;
import com.youzan.cashier.main.common.service.entity.OnDutyEntity;
import com.youzan.mobile.zannet.response.NetResponse;

import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import rx.Observable;

/**
 * Cashier shifts: the running shift, handing it over, and the shop's hand-over switch.
 */
public interface HandOverService {

    /** The running shift summed up so far (not handed over). */
    @GET("sz.oa.cashier.HandOverApi/1.0.0/getDetail")
    Observable<NetResponse<HandOverDetail>> getDetail(@Query("reason") String reason);

    /** Ends the running shift; the next one starts now. */
    @POST("sz.oa.cashier.HandOverApi/1.0.0/handOver")
    Observable<NetResponse<HandOverDetail>> handOver(@Query("reason") String reason, @Query("autoChecked") boolean autoChecked);

    /**
     * This is the shop's hand-over switch, as read by RemoteApi.isHandOverEnabled.
     */
    @GET("sz.oa.cashier.HandOverApi/1.0.0/getSettings")
    Observable<NetResponse<HandOverSettings>> getSettings();

    /**
     * The switch goes as the enable query parameter. The answer carries the settings after the
     * change.
     */
    @POST("sz.oa.cashier.HandOverApi/1.0.0/setSettings")
    Observable<NetResponse<HandOverSettings>> setSettings(@Query("enable") boolean enable);

    /**
     * RemoteApi.isOnDuty reads a non-zero enable here as hand-over applying.
     */
    @GET("sz.oa.cashier.HandOverApi/1.0.0/getOnDuty")
    Observable<NetResponse<OnDutyEntity>> getOnDuty();
}
