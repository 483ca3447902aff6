package com.youzan.cashier.core.http.service;

import com.youzan.cashier.core.http.CheckPayDiagnoseResult;
import com.youzan.cashier.core.http.entity.Order;
import com.youzan.cashier.core.http.entity.PayResult;
import com.youzan.cashier.core.http.response.SimpleBooleanResponse;
import com.youzan.mobile.zannet.response.NetResponse;

import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import rx.Observable;

/**
 * Payments of sale orders; the payload is one JSON string in the "json" query parameter.
 */
public interface PayService {

    /**
     * One card payment; the payload goes in the query like the others.
     */
    @POST("sz.pay.api.PayApi/1.0.0/swipeCardPay")
    Observable<NetResponse<PayResult>> swipeCardPay(@Query("json") String json);

    /** Whether a value-card payment needs a verification code (status 2) or not (status 1). */
    @GET("sz.pay.api.PayApi/1.0.0/checkPayDiagnose")
    Observable<NetResponse<CheckPayDiagnoseResult>> checkPayDiagnose(@Query("json") String json);

    /** Re-reads an order's state from the server. */
    @GET("sz.pay.api.PayApi/1.0.0/refreshOrder")
    Observable<NetResponse<Order>> refreshOrder(@Query("json") String json);

    /** The payload is a JSON array of locally cached card payment results. */
    @POST("sz.pay.api.PayApi/1.0.0/uploadPayResult")
    Observable<NetResponse<SimpleBooleanResponse>> uploadPayResult(@Query("json") String json);
}
