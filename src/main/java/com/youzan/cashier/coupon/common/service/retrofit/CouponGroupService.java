/*
 * Declares the coupon HTTP endpoints for Retrofit. Every call, including create and update, is a
 * GET whose single query parameter "json" carries all arguments, and each reply is a NetResponse
 * around the entity. Six of the seven paths lie under CouponGroupApi; listByMember lies under
 * CouponApi.
 */
package com.youzan.cashier.coupon.common.service.retrofit;

import com.youzan.cashier.core.http.entity.CodeAndMsgResult;
import com.youzan.cashier.core.http.entity.CouponDetailEntity;
import com.youzan.cashier.core.http.entity.CouponGroupQrCode;
import com.youzan.cashier.core.http.entity.CouponListEntity;
import com.youzan.cashier.core.http.response.SimpleListResponse;
import com.youzan.mobile.zannet.response.NetResponse;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Query;
import rx.Observable;

/** The shop's coupon groups. Each takes its parameters as one JSON text in "json". */
public interface CouponGroupService {

    /**
     * Retrofit URL-encodes the JSON text as the query value.
     */
    @GET("sz.ump.api.CouponGroupApi/1.0.0/list")
    Observable<NetResponse<SimpleListResponse<CouponListEntity>>> list(@Query("json") String json);

    @GET("sz.ump.api.CouponGroupApi/1.0.0/get")
    Observable<NetResponse<CouponDetailEntity>> get(@Query("json") String json);

    /**
     * As GETs, create and update carry the whole entity in the query string too.
     */
    @GET("sz.ump.api.CouponGroupApi/1.0.0/create")
    Observable<NetResponse<CouponDetailEntity>> create(@Query("json") String json);

    @GET("sz.ump.api.CouponGroupApi/1.0.0/update")
    Observable<NetResponse<CouponDetailEntity>> update(@Query("json") String json);

    @GET("sz.ump.api.CouponGroupApi/1.0.0/getQrCode")
    Observable<NetResponse<CouponGroupQrCode>> qrCode(@Query("json") String json);

    /** The coupons a member holds (adminId: the member's uid). */
    @GET("sz.ump.api.CouponApi/1.0.0/listByMember")
    Observable<NetResponse<List<CouponListEntity>>> listByMember(@Query("json") String json);

    /**
     * Answers with a code and message for the exchange id sent.
     */
    @GET("sz.ump.api.CouponGroupApi/1.0.0/getExchangeResult")
    Observable<NetResponse<CodeAndMsgResult>> exchangeResult(@Query("json") String json);
}
