/*
 * Builds the point-rule requests (list, fetch, add, update, delete) and the per-member point
 * record query for MemberpointsService. Every method packs its parameters into one map inside a
 * single-element list, serializes it with Gson, and composes the service Observable with a zannet
 * transformer: the two list queries use NetTransformerWithCache, the single-rule calls
 * NetTransformer.
 */
package com.youzan.cashier.member.common.service;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.youzan.cashier.core.http.NetSZServiceFactory;
import com.youzan.cashier.core.http.entity.MemberPointsEntity;
import com.youzan.cashier.core.http.entity.MemberUserRecordsModel;
import com.youzan.cashier.core.http.response.SimpleListResponse;
import com.youzan.cashier.member.common.service.retrofit.MemberpointsService;
import com.youzan.mobile.zannet.transformer.NetTransformer;
import com.youzan.mobile.zannet.transformer.NetTransformerWithCache;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;

public class MemberPointsTask {
    //积分规则列表
    public Observable<SimpleListResponse<MemberPointsEntity>> listPoints(int page, int size){
        // The map is typed to Integer because only page and size are sent; page 2 with size 20
        // becomes one map holding those two numbers.
        Map<String, Integer> map = new HashMap<>();
        map.put("page", page);
        map.put("size", size);
        List<Object> params = new ArrayList<>();
        params.add(map);
        String json = new Gson().toJson(params);
        return NetSZServiceFactory.createService(MemberpointsService.class).listPoints(json)
                .compose(new NetTransformerWithCache());
    }

    //获取积分规则详情
    public Observable<MemberPointsEntity> getPointRule(long pointRuleId){
        Map<String,Object> map = new HashMap<>();
        // The long id is sent as a JSON number under the key id.
        map.put("id", pointRuleId);
        List<Object> params = new ArrayList<>();
        params.add(map);
        String json = new Gson().toJson(params);
        return NetSZServiceFactory.createService(MemberpointsService.class).getPointRule(json)
                .compose(new NetTransformer());
    }

    //查询某个用户积分去向
    public Observable<SimpleListResponse<MemberUserRecordsModel>> queryUserRecords(
            String userId, String startTime, String endTime, int page, int size) {
        // Every filter is optional; empty strings and a page or size of 0 or below leave their
        // keys out, so page 0 with size 20 sends only size, and all defaults give a single empty
        // map, [{}].
        Map<String, Object> map = new HashMap<>();
        if (!TextUtils.isEmpty(startTime)) {
            map.put("startTime", startTime);
        }
        if (!TextUtils.isEmpty(endTime)) {
            map.put("endTime", endTime);
        }
        // userId (the member's uid) is sent under the key "receivedAdminId", and only when set.
        if (!TextUtils.isEmpty(userId)) {
            map.put("receivedAdminId", userId);
        }
        if (page > 0) {
            map.put("page", page);
        }
        if (size > 0) {
            map.put("size", size);
        }
        List<Object> params = new ArrayList<>();
        params.add(map);
        String json = new Gson().toJson(params);
        return NetSZServiceFactory.createService(MemberpointsService.class).queryUserRecords(json)
                .compose(new NetTransformerWithCache());
    }

    //新增积分规则
    public Observable<Object> addPointRule(MemberPointsEntity pointsEntity){
        // Only pointRule, receivePoint, requiredAmount and requiredCount are copied from the
        // entity; its id is not sent.
        Map<String,Object> map = new HashMap<>();
        map.put("pointRule", pointsEntity.pointRule);
        map.put("receivePoint", pointsEntity.receivePoint);
        map.put("requiredAmount", pointsEntity.requiredAmount);
        map.put("requiredCount", pointsEntity.requiredCount);
        List<Object> params = new ArrayList<>();
        params.add(map);
        String json = new Gson().toJson(params);
        return NetSZServiceFactory.createService(MemberpointsService.class).addPointRule(json)
                .compose(new NetTransformer());
    }

    //删除积分规则
    public Observable<Object> deletePointRule(long pointRuleId){
        // Same body shape as getPointRule; only the endpoint differs.
        Map<String,Object> map = new HashMap<>();
        map.put("id", pointRuleId);
        List<Object> params = new ArrayList<>();
        params.add(map);
        String json = new Gson().toJson(params);
        return NetSZServiceFactory.createService(MemberpointsService.class).deletePointRule(json)
                .compose(new NetTransformer());
    }

    //更新积分规则
    public Observable<Object> updatePointRule(MemberPointsEntity pointsEntity){
        Map<String,Object> map = new HashMap<>();
        // Same four fields as addPointRule plus the entity's id.
        map.put("id", pointsEntity.id);
        map.put("pointRule", pointsEntity.pointRule);
        map.put("receivePoint", pointsEntity.receivePoint);
        map.put("requiredAmount", pointsEntity.requiredAmount);
        map.put("requiredCount", pointsEntity.requiredCount);
        List<Object> params = new ArrayList<>();
        params.add(map);
        String json = new Gson().toJson(params);
        return NetSZServiceFactory.createService(MemberpointsService.class).updatePointRule(json)
                .compose(new NetTransformer());
    }
}
