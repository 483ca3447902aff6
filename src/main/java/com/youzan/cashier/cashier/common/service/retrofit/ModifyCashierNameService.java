/*
 * Retrofit declaration of the staff rename call; the request body travels as JSON text in the
 * "json" query parameter.
 */
package com.youzan.cashier.cashier.common.service.retrofit;

import com.youzan.mobile.zannet.response.NetResponse;

import retrofit2.http.GET;
import retrofit2.http.Query;
import rx.Observable;

/** Renames a cashier (json: [{"id", "name"}]). */
public interface ModifyCashierNameService {

    @GET("sz.shop.api.StaffApi/1.0.0/updateName")
    Observable<NetResponse<Object>> modifyCashierName(@Query("json") String json);
}
