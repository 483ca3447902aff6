package com.youzan.cashier.core.http.service;

import com.youzan.cashier.core.http.entity.ManageCategory;
import com.youzan.mobile.zannet.response.NetResponse;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import rx.Observable;

/**
 * Goods categories of the shop; the payload is one JSON string in the "json" query parameter.
 */
public interface CategoryService {

    @GET("sz.item.api.CategoryApi/1.0.0/list")
    Observable<NetResponse<List<ManageCategory>>> getCategories(@Query("json") String json);

    /**
     * A POST, yet the payload still travels in the query string, not the body.
     */
    @POST("sz.item.api.CategoryApi/1.0.0/create")
    Observable<NetResponse<ManageCategory>> addCategory(@Query("json") String json);

    /**
     * The Boolean can be null when the answer lacks it; unboxing it directly would throw.
     */
    @POST("sz.item.api.CategoryApi/1.0.0/delete")
    Observable<NetResponse<Boolean>> deleteCategory(@Query("json") String json);
}
