package com.youzan.cashier.member.common.service.retrofit;

import com.youzan.cashier.core.http.entity.CouponListEntity;
import com.youzan.cashier.core.http.entity.Member;
import com.youzan.cashier.core.http.entity.MemberAdd;
import com.youzan.cashier.core.http.response.SimpleListResponse;
import com.youzan.mobile.zannet.response.NetResponse;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Query;
import rx.Observable;

/**
 * The shop's customers (members): search, one member, edits, and the coupons a member holds.
 * Each takes its parameters as one JSON text in "json".
 */
public interface MemberService {

    /**
     * The answer is paged; MemberListTask asks for 20 a page.
     */
    @GET("sz.scrm.api.CustomerApi/1.0.0/search")
    Observable<NetResponse<SimpleListResponse<Member>>> searchMembers(@Query("json") String json);

    @GET("sz.scrm.api.CustomerApi/1.0.0/get")
    Observable<NetResponse<Member>> getMember(@Query("json") String json);

    /**
     * Answers a MemberAdd, not a Member; see MemberInfoTask.queryMember.
     */
    @GET("sz.scrm.api.CustomerApi/1.0.0/getByMobile")
    Observable<NetResponse<MemberAdd>> getByMobile(@Query("json") String json);

    @GET("sz.scrm.api.CustomerApi/1.0.0/update")
    Observable<NetResponse<Member>> updateMember(@Query("json") String json);

    /**
     * Served by the coupon API (sz.ump) rather than CustomerApi, but takes the same single json
     * parameter.
     */
    @GET("sz.ump.api.CouponApi/1.0.0/listByMember")
    Observable<NetResponse<List<CouponListEntity>>> queryCoupons(@Query("json") String json);
}
