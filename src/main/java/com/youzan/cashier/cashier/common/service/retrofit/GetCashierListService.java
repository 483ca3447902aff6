package com.youzan.cashier.cashier.common.service.retrofit;

import com.youzan.cashier.core.http.entity.CashierEntity;
import com.youzan.mobile.zannet.response.NetCacheResponse;
import com.youzan.mobile.zannet.response.NetResponse;

import retrofit2.http.GET;
import retrofit2.http.Query;
import rx.Observable;

/** A page of the shop's staff (json: pageNum, pageSize), asked as the signed-in account. */
public interface GetCashierListService {

    /**
     * The account id goes as its own query parameter outside json. The reply is wrapped for the
     * network cache layer.
     */
    @GET("sz.shop.api.StaffApi/1.0.0/list")
    Observable<NetCacheResponse<NetResponse<CashierEntity>>> getCashierList(@Query("accountId") String accountId, @Query("json") String json);
}
