package com.youzan.cashier.cashier.common.service.retrofit;

import com.youzan.mobile.zannet.response.NetResponse;

import retrofit2.http.GET;
import retrofit2.http.Query;
import rx.Observable;

/** Removes a cashier from the shop (json: [staffId, 3]). */
public interface DeleteCashierService {

    /**
     * A GET request that packs every argument into the single json query parameter.
     */
    @GET("sz.shop.api.StaffApi/1.0.0/delete")
    Observable<NetResponse<Object>> deleteCashier(@Query("json") String json);
}
