package com.youzan.cashier.core.http.service;

import com.youzan.cashier.core.http.entity.CouponListEntity;
import com.youzan.mobile.zannet.response.NetResponse;

import retrofit2.http.GET;
import retrofit2.http.Query;
import rx.Observable;

/**
 * Looks up a customer's coupon by the code scanned at the till.
 */
public interface CouponService {

    /**
     * The scanned code goes inside the JSON payload, not as its own parameter.
     */
    @GET("sz.ump.api.CouponApi/1.0.0/queryByCode")
    Observable<NetResponse<CouponListEntity>> queryCoupons(@Query("json") String json);
}
