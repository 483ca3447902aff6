/*
 * Wraps the member-card detail calls: a status check, a lookup by card alias, and card operations.
 * Requests go out as a Gson-built JSON array holding one parameter map, and each result is an
 * Observable passed through a zannet transformer.
 */
package com.youzan.cashier.member.common.service;

import com.google.gson.Gson;
import com.youzan.cashier.core.http.NetSZServiceFactory;
import com.youzan.cashier.core.http.entity.MemberCardAddEntity;
import com.youzan.cashier.core.http.response.SimpleChildResponse;
import com.youzan.cashier.member.common.service.retrofit.MemberCardDetailService;
import com.youzan.cashier.member.common.service.retrofit.MemberCardService;
import com.youzan.mobile.zannet.transformer.NetTransformer;
import com.youzan.mobile.zannet.transformer.NetTransformerWithCache;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.functions.Func1;

public class MemberCardDetailTask {
    /**
     * 查询会员卡状态
     */
    public Observable<Boolean> fetchCardStatus(){
        return NetSZServiceFactory.createService(MemberCardService.class).fetchCardStatus()
                .compose(new NetTransformer());
    }

    /**
     * 通过cardAlias查询会员卡详情，过滤掉为空的结果
     */
    public Observable<MemberCardAddEntity> queryCardByAlias(String cardAlias){
        // For alias abc the body is [{"cardAlias":"abc"}], a one-element array rather than a bare
        // object.
        Map<String,Object> map = new HashMap<>();
        map.put("cardAlias", cardAlias);
        List<Object> params = new ArrayList<>();
        params.add(map);
        String json = new Gson().toJson(params);
        return NetSZServiceFactory.createService(MemberCardDetailService.class).queryCardDetail(json)
                .compose(new NetTransformerWithCache())
                .filter(new Func1<MemberCardAddEntity, Boolean>() {
                    @Override
                    public Boolean call(MemberCardAddEntity response) {
                        // Drops null entities so subscribers never receive a null card; a lone
                        // null result leaves the stream completing with no item.
                        return response != null;
                    }
                });
    }

    /**
     * 启用会员卡
     */
    public Observable<SimpleChildResponse> enableCard(String cardAlias, int position) {
        // enableCard, disableCard and activateCard build the same request; only the position
        // argument decides which operation value the server receives.
        return operateCard(cardAlias, position);
    }

    /**
     * 停用会员卡
     */
    public Observable<SimpleChildResponse> disableCard(String cardAlias, int position) {
        return operateCard(cardAlias, position);
    }

    /**
     * 激活会员卡
     */
    public Observable<SimpleChildResponse> activateCard(String cardAlias, int position) {
        return operateCard(cardAlias, position);
    }

    /**
     * position is sent unchanged under operation; alias abc with position 1 gives one map holding
     * cardAlias abc and operation 1, wrapped in an array.
     */
    public Observable<SimpleChildResponse> operateCard(String cardAlias, int position){
        Map<String,Object> map = new HashMap<>();
        map.put("cardAlias", cardAlias);
        map.put("operation", position);
        List<Object> params = new ArrayList<>();
        params.add(map);
        String json = new Gson().toJson(params);
        return NetSZServiceFactory.createService(MemberCardDetailService.class).operateCard(json)
                .compose(new NetTransformer());
    }




}
