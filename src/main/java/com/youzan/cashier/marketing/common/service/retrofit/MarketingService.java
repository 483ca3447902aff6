/*
 * Declares the Retrofit GET calls of the marketing notice API and the member card list. Each call
 * carries all its parameters as one serialized JSON string in the "json" query parameter. Each
 * reply is wrapped in a NetResponse, which MarketingTask unwraps.
 */
package com.youzan.cashier.marketing.common.service.retrofit;

import com.youzan.cashier.core.http.entity.MarketingNoticeRecord;
import com.youzan.cashier.core.http.entity.MarketingTargetMemberEntity;
import com.youzan.cashier.core.http.entity.MemberCardAddEntity;
import com.youzan.cashier.core.http.response.SimpleListResponse;
import com.youzan.mobile.zannet.response.NetResponse;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Query;
import rx.Observable;

/** Notices to members: who they can go to, sending one, the notices sent. Parameters as JSON in "json". */
public interface MarketingService {

    @GET("sz.scrm.api.MarketingNoticeApi/1.0.0/getTargets")
    Observable<NetResponse<List<MarketingTargetMemberEntity>>> targets(@Query("json") String json);

    /**
     * Even saving is a GET, so the whole serialized notice request travels in the query string.
     */
    @GET("sz.scrm.api.MarketingNoticeApi/1.0.0/save")
    Observable<NetResponse<MarketingNoticeRecord>> save(@Query("json") String json);

    @GET("sz.scrm.api.MarketingNoticeApi/1.0.0/list")
    Observable<NetResponse<SimpleListResponse<MarketingNoticeRecord>>> list(@Query("json") String json);

    /**
     * Stopping a notice returns the notice record rather than an empty body.
     */
    @GET("sz.scrm.api.MarketingNoticeApi/1.0.0/stop")
    Observable<NetResponse<MarketingNoticeRecord>> stop(@Query("json") String json);

    /** The shop's member cards (the member area's path). */
    @GET("sz.scrm.api.MemberCardApi/1.0.0/list")
    Observable<NetResponse<SimpleListResponse<MemberCardAddEntity>>> memberCards(@Query("json") String json);
}
