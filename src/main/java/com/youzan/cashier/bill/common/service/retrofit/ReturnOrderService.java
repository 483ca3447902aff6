package com.youzan.cashier.bill.common.service.retrofit;

import com.youzan.cashier.core.http.entity.ReturnCashEntity;
import com.youzan.mobile.zannet.response.NetCacheResponse;
import com.youzan.mobile.zannet.response.NetResponse;

import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import rx.Observable;

/** Return orders made from the refund screens. */
public interface ReturnOrderService {

    /** Makes the return order of the selected lines and pays the money back. */
    @POST("sz.trade.api.ReturnOrderApi/1.0.0/create")
    Observable<NetResponse<ReturnCashEntity>> createReturnOrder(@Query("json") String json);

    /** The latest refund of a sale order (the body is a list of {sourceOrderNo}). */
    @GET("sz.trade.api.ReturnOrderApi/1.0.0/queryReturnCash")
    Observable<NetCacheResponse<NetResponse<ReturnCashEntity>>> queryReturnCash(@Query("json") String json);
}
