package com.youzan.cashier.core.http.service;

import com.youzan.cashier.core.http.entity.GoodsDetail;
import com.youzan.cashier.core.http.entity.ManageCategory;
import com.youzan.mobile.zannet.response.NetResponse;

import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import rx.Observable;

/**
 * Goods of the shop; the payload is one JSON string in the "json" query parameter.
 */
public interface GoodsService {

    /** One page of a category's goods: the category with its paging fields and goods. */
    @GET("sz.item.api.ItemApi/1.0.0/listByCategory")
    Observable<NetResponse<ManageCategory>> getGoodsList(@Query("json") String json);

    @GET("sz.item.api.ItemApi/1.0.0/get")
    Observable<NetResponse<GoodsDetail>> getGoodsDetail(@Query("json") String json);

    /**
     * Answers with the goods as stored; prefer that over the local copy.
     */
    @POST("sz.item.api.ItemApi/1.0.0/create")
    Observable<NetResponse<GoodsDetail>> addGoods(@Query("json") String json);

    /**
     * Answers with the updated goods as stored by the server.
     */
    @POST("sz.item.api.ItemApi/1.0.0/update")
    Observable<NetResponse<GoodsDetail>> updateGoods(@Query("json") String json);

    /**
     * The Boolean can be null when absent; unboxing it directly would throw.
     */
    @POST("sz.item.api.ItemApi/1.0.0/delete")
    Observable<NetResponse<Boolean>> deleteGoods(@Query("json") String json);
}
