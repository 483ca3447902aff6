package com.youzan.cashier.core.http.service;

import com.youzan.cashier.core.http.entity.PrepaySku;
import com.youzan.cashier.core.http.entity.RechargeDetail;
import com.youzan.cashier.core.http.entity.RechargeOrderInfo;
import com.youzan.mobile.zannet.response.NetResponse;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import rx.Observable;

/**
 * Value-card (prepay) rules of the shop, recharge orders made from them, and paid recharges.
 */
public interface PrepayService {

    /**
     * Takes no payload; the answer is the full list of rules.
     */
    @GET("sz.scrm.api.PrepayApi/1.0.0/getPrepayRules")
    Observable<NetResponse<List<PrepaySku>>> getPrepayRules();

    /** Makes an unpaid recharge order of rule skuId for the member. */
    @POST("sz.scrm.api.PrepayApi/1.0.0/createRecharge")
    Observable<NetResponse<RechargeOrderInfo>> createRecharge(@Query("memberId") String memberId, @Query("skuId") long skuId);

    @GET("sz.scrm.api.PrepayApi/1.0.0/getRechargeDetail")
    Observable<NetResponse<RechargeDetail>> getRechargeDetail(@Query("snapOrderNo") String snapOrderNo);

    /** The shop's recharges, newest first, one page. */
    @GET("sz.scrm.api.PrepayApi/1.0.0/getRechargeRecords")
    Observable<NetResponse<List<RechargeDetail>>> getRechargeRecords(@Query("page") int page, @Query("pageSize") int pageSize);
}
