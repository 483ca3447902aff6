package com.youzan.cashier.member.common.service.retrofit;

import com.youzan.cashier.core.http.entity.MemberCardAddEntity;
import com.youzan.mobile.zannet.response.NetResponse;

import retrofit2.http.GET;
import retrofit2.http.Query;
import rx.Observable;

/** Creates and edits the shop's member cards; whether the member card service is open. */
public interface MemberCardService {

    /**
     * Answers a card entity. update, below, answers only an Integer.
     */
    @GET("sz.scrm.api.MemberCardApi/1.0.0/create")
    Observable<NetResponse<MemberCardAddEntity>> addCard(@Query("json") String json);

    @GET("sz.scrm.api.MemberCardApi/1.0.0/update")
    Observable<NetResponse<Integer>> editCard(@Query("json") String json);

    /**
     * Takes no parameters, unlike every other call here.
     */
    @GET("sz.scrm.api.MemberCardApi/1.0.0/getStatus")
    Observable<NetResponse<Boolean>> fetchCardStatus();
}
