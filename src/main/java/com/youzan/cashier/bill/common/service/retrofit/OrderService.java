package com.youzan.cashier.bill.common.service.retrofit;

import com.youzan.cashier.core.http.response.SimpleBooleanResponse;
import com.youzan.mobile.zannet.response.NetResponse;

import retrofit2.http.POST;
import retrofit2.http.Query;
import rx.Observable;

/** Sale order actions of the refund screens. */
public interface OrderService {

    /** Voids an unpaid order; the body is [bid, shopId, orderNo]. */
    @POST("sz.trade.api.sale.SaleOrderApi/1.0.0/verify")
    Observable<NetResponse<SimpleBooleanResponse>> verifyOrder(@Query("json") String json);
}
