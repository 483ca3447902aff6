package com.youzan.cashier.bill.common.service.retrofit;

import com.youzan.cashier.core.http.entity.RefundOrder;
import com.youzan.cashier.core.http.entity.RefundOrderGroup;
import com.youzan.cashier.core.http.response.SimpleListResponse;
import com.youzan.mobile.zannet.response.NetCacheResponse;
import com.youzan.mobile.zannet.response.NetResponse;

import retrofit2.http.GET;
import retrofit2.http.Query;
import rx.Observable;

/** Sale orders as the refund screens see them; the payload is one JSON text in "json". */
public interface RefundService {

    /** A page of the shop's orders, grouped by day, newest first. */
    @GET("sz.trade.api.ReturnOrderApi/1.0.0/listSaleOrderGroups")
    Observable<NetCacheResponse<NetResponse<SimpleListResponse<RefundOrderGroup>>>> queryRefundOrderGroups(@Query("json") String json);

    /**
     * One sale order by number, wrapped in NetCacheResponse so it can come from the cache.
     */
    @GET("sz.trade.api.ReturnOrderApi/1.0.0/getSaleOrder")
    Observable<NetCacheResponse<NetResponse<RefundOrder>>> queryRefundOrder(@Query("json") String json);
}
