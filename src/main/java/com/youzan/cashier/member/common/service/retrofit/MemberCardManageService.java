/*
 * Retrofit GET declarations for listing the shop's member cards, listing the cards one member
 * holds, and granting a card. Each passes its parameters as a single JSON text in the "json" query
 * and returns an RxJava Observable of the reply.
 */
package com.youzan.cashier.member.common.service.retrofit;

import com.youzan.cashier.core.http.entity.MemberCardAddEntity;
import com.youzan.cashier.core.http.entity.MemberPrivateCard;
import com.youzan.cashier.core.http.response.SimpleListResponse;
import com.youzan.mobile.zannet.response.NetCacheResponse;
import com.youzan.mobile.zannet.response.NetResponse;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Query;
import rx.Observable;

/** The shop's member cards, and the cards one member holds. */
public interface MemberCardManageService {

    @GET("sz.scrm.api.MemberCardApi/1.0.0/list")
    Observable<NetCacheResponse<NetResponse<SimpleListResponse<MemberCardAddEntity>>>> queryCards(@Query("json") String json);

    /**
     * Gives a plain List rather than a paged SimpleListResponse.
     */
    @GET("sz.scrm.api.MemberCardApi/1.0.0/listByMember")
    Observable<NetCacheResponse<NetResponse<List<MemberPrivateCard>>>> queryPrivateCards(@Query("json") String json);

    /**
     * The reply carries only a Boolean.
     */
    @GET("sz.scrm.api.MemberCardApi/1.0.0/grant")
    Observable<NetResponse<Boolean>> grantCard(@Query("json") String json);
}
