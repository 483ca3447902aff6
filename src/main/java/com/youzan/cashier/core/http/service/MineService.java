/*
 * Every call is a POST whose whole payload is one JSON string in the "json" query parameter, so
 * Retrofit puts it in the URL and sends no request body. Answers come wrapped in NetResponse, and
 * applyOpenSwipeCard and getUploadToken carry bare Boolean and String payloads.
 */
package com.youzan.cashier.core.http.service;

import com.youzan.cashier.core.http.entity.CashierFee;
import com.youzan.cashier.core.http.entity.ShopVerifyInfo;
import com.youzan.cashier.core.http.entity.VersionResult;
import com.youzan.mobile.zannet.response.NetResponse;

import java.util.List;

import retrofit2.http.POST;
import retrofit2.http.Query;
import rx.Observable;

/**
 * The mine screens' shop services: card-payment opening, shop verification, the newest app
 * version and the log upload token.
 */
public interface MineService {

    @POST("sz.pay.api.PosApi/1.0.0/getCashierFee")
    Observable<NetResponse<CashierFee>> getCashierFee(@Query("json") String json);

    @POST("sz.pay.api.PosApi/1.0.0/applyOpen")
    Observable<NetResponse<Boolean>> applyOpenSwipeCard(@Query("json") String json);

    @POST("sz.shop.api.ShopVerifyApi/1.0.0/list")
    Observable<NetResponse<List<ShopVerifyInfo>>> getShopVerifyInfos(@Query("json") String json);

    @POST("sz.base.api.AppApi/1.0.0/getLatestVersion")
    Observable<NetResponse<VersionResult>> getLatestVersion(@Query("json") String json);

    /**
     * The token arrives as a plain string, not an entity.
     */
    @POST("sz.base.api.QiniuApi/1.0.0/getUploadToken")
    Observable<NetResponse<String>> getUploadToken(@Query("json") String json);
}
