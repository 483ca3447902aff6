/*
 * Retrofit declarations for one member card. Each method sends a GET whose only parameter is a
 * JSON text in the "json" query, and returns an RxJava Observable of the server's reply.
 */
package com.youzan.cashier.member.common.service.retrofit;

import com.youzan.cashier.core.http.entity.MemberCardAddEntity;
import com.youzan.cashier.core.http.response.SimpleChildResponse;
import com.youzan.mobile.zannet.response.NetCacheResponse;
import com.youzan.mobile.zannet.response.NetResponse;

import retrofit2.http.GET;
import retrofit2.http.Query;
import rx.Observable;

/** One member card by its alias, and its enable / disable / activate operations. */
public interface MemberCardDetailService {

    /**
     * The reply is wrapped in NetCacheResponse, unlike operateCard's.
     */
    @GET("sz.scrm.api.MemberCardApi/1.0.0/getByAlias")
    Observable<NetCacheResponse<NetResponse<MemberCardAddEntity>>> queryCardDetail(@Query("json") String json);

    @GET("sz.scrm.api.MemberCardApi/1.0.0/operate")
    Observable<NetResponse<SimpleChildResponse>> operateCard(@Query("json") String json);
}
