package com.youzan.cashier.core.http.service;

import com.youzan.cashier.core.http.entity.Order;
import com.youzan.mobile.zannet.response.NetResponse;

import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import rx.Observable;

/**
 * Sale orders: placing, lookups and the check made before paying; payload in the "json" query parameter.
 */
public interface SaleOrderService {

    /**
     * Looks up one sale order; the JSON payload names it.
     */
    @GET("sz.trade.api.sale.SaleOrderApi/1.0.0/get")
    Observable<NetResponse<Order>> getOrder(@Query("json") String json);

    /** Finds an order by the pay channel's flow number (e.g. a WeChat transaction number). */
    @GET("sz.trade.api.sale.SaleOrderApi/1.0.0/getByOutFlowNo")
    Observable<NetResponse<Order>> getOrderByOutFlowNo(@Query("json") String json);

    /** Places the order; the server gives it its number, or fails when stock runs short. */
    @POST("sz.trade.api.sale.SaleOrderApi/1.0.0/create")
    Observable<NetResponse<Order>> createOrder(@Query("json") String json);

    /** Fails with code 14107 when the amount would exceed the shop's trade quota. */
    @POST("sz.trade.api.sale.SaleOrderApi/1.0.0/checkPay")
    Observable<NetResponse<Object>> checkPayOrder(@Query("json") String json);
}
