package com.youzan.cashier.goods.common.service;

import com.youzan.mobile.zannet.response.NetResponse;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import rx.Observable;

/** SKU codes of the shop's goods; the payload is one JSON string in the "json" query parameter. */
public interface SkuService {

    /** New SKU codes that no goods holds yet. */
    @GET("sz.item.api.SkuApi/1.0.0/generateSkuNos")
    Observable<NetResponse<List<String>>> generateSkuNos(@Query("json") String json);

    /** Sets the SKU code of each goods in "skus" ({id, skuNo}). */
    @POST("sz.item.api.SkuApi/1.0.0/batchSetSkuNo")
    Observable<NetResponse<Boolean>> batchSetSkuNo(@Query("json") String json);
}
