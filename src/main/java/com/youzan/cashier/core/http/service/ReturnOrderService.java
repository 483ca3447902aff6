package com.youzan.cashier.core.http.service;

import com.youzan.cashier.core.http.entity.ReturnCashEntity;
import com.youzan.cashier.core.http.entity.ReturnOrder;
import com.youzan.mobile.zannet.response.NetResponse;

import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import rx.Observable;

/**
 * Return orders and their refunds; the payload is one JSON string in the "json" query parameter.
 */
public interface ReturnOrderService {

    /**
     * Reads one return order; the JSON payload names it.
     */
    @GET("sz.trade.api.ReturnOrderApi/1.0.0/get")
    Observable<NetResponse<ReturnOrder>> getReturnOrder(@Query("json") String json);

    /** Returns the whole of a sale order at once and refunds it. */
    @POST("sz.trade.api.ReturnOrderApi/1.0.0/fastRefund")
    Observable<NetResponse<ReturnCashEntity>> fastRefund(@Query("json") String json);

    /** Refunds an existing return order. */
    @POST("sz.trade.api.ReturnOrderApi/1.0.0/refund")
    Observable<NetResponse<ReturnCashEntity>> refund(@Query("json") String json);
}
