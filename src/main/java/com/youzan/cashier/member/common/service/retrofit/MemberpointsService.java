/*
 * Retrofit GET declarations for point rules (list, get, create, delete, update) and one member's
 * point records. Each takes one JSON text in the "json" query and returns an RxJava Observable of
 * the reply.
 */
package com.youzan.cashier.member.common.service.retrofit;

import com.youzan.cashier.core.http.entity.MemberPointsEntity;
import com.youzan.cashier.core.http.entity.MemberUserRecordsModel;
import com.youzan.cashier.core.http.response.SimpleListResponse;
import com.youzan.mobile.zannet.response.NetCacheResponse;
import com.youzan.mobile.zannet.response.NetResponse;

import retrofit2.http.GET;
import retrofit2.http.Query;
import rx.Observable;

/** The shop's point rules and one member's point records. */
public interface MemberpointsService {

    /**
     * The two list calls wrap their paged reply in NetCacheResponse; the single-rule get and the
     * writes do not.
     */
    @GET("sz.scrm.api.PointRuleApi/1.0.0/list")
    Observable<NetCacheResponse<NetResponse<SimpleListResponse<MemberPointsEntity>>>> listPoints(@Query("json") String json);

    @GET("sz.scrm.api.PointRuleApi/1.0.0/get")
    Observable<NetResponse<MemberPointsEntity>> getPointRule(@Query("json") String json);

    @GET("sz.scrm.api.PointRecordApi/1.0.0/list")
    Observable<NetCacheResponse<NetResponse<SimpleListResponse<MemberUserRecordsModel>>>> queryUserRecords(@Query("json") String json);

    /**
     * The three write calls type their reply payload as Object, so callers get no typed result
     * back.
     */
    @GET("sz.scrm.api.PointRuleApi/1.0.0/create")
    Observable<NetResponse<Object>> addPointRule(@Query("json") String json);

    @GET("sz.scrm.api.PointRuleApi/1.0.0/delete")
    Observable<NetResponse<Object>> deletePointRule(@Query("json") String json);

    @GET("sz.scrm.api.PointRuleApi/1.0.0/update")
    Observable<NetResponse<Object>> updatePointRule(@Query("json") String json);
}
