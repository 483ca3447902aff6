/*
 * Builds each coupon request by putting its parameters in a map, turning the map into one JSON
 * text with JsonUtil and passing that to the matching CouponGroupService call. Every result goes
 * through NetTransformer, which turns the NetResponse the service declares into the entity itself,
 * so callers get Observables of entities. A fresh service is obtained per request, and the
 * instance holds no state.
 */
package com.youzan.cashier.coupon.common.service;

import com.youzan.cashier.base.utils.JsonUtil;
import com.youzan.cashier.core.http.NetSZServiceFactory;
import com.youzan.cashier.core.http.entity.CodeAndMsgResult;
import com.youzan.cashier.core.http.entity.CouponDetailEntity;
import com.youzan.cashier.core.http.entity.CouponGroupQrCode;
import com.youzan.cashier.core.http.entity.CouponListEntity;
import com.youzan.cashier.core.http.response.SimpleListResponse;
import com.youzan.cashier.coupon.common.service.retrofit.CouponGroupService;
import com.youzan.mobile.zannet.transformer.NetTransformer;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;

/** The coupon screens' requests: the shop's coupon groups, one group, its QR code, edits. */
public class CouponTask {

    private static CouponGroupService service() {
        // Asks the factory for a service on every call; nothing is cached here.
        return NetSZServiceFactory.create(CouponGroupService.class);
    }

    /** One page of the groups of a list type (1 all, 2 in progress, 3 not started, 4 ended). */
    public Observable<SimpleListResponse<CouponListEntity>> getCouponList(int type, int page, int pageSize) {
        // E.g. type 2, page 1, pageSize 20 become one JSON object with the keys type, page and
        // pageSize.
        Map<String, Object> map = new HashMap<>();
        map.put("type", type);
        map.put("page", page);
        map.put("pageSize", pageSize);
        return service().list(JsonUtil.toJson(map)).compose(new NetTransformer<SimpleListResponse<CouponListEntity>>());
    }

    public Observable<CouponDetailEntity> getCouponDetail(int groupId) {
        // The group id goes under the key "id", the same map getQrCode starts from.
        return service().get(JsonUtil.toJson(id(groupId))).compose(new NetTransformer<CouponDetailEntity>());
    }

    public Observable<CouponGroupQrCode> getQrCode(int groupId, int width, int height) {
        // Starts from the id map and adds the size, giving the keys id, width and height.
        Map<String, Object> map = id(groupId);
        map.put("width", width);
        map.put("height", height);
        return service().qrCode(JsonUtil.toJson(map)).compose(new NetTransformer<CouponGroupQrCode>());
    }

    public Observable<CodeAndMsgResult> getCodeResult(int exchangeId) {
        Map<String, Object> map = new HashMap<>();
        map.put("exchangeId", exchangeId);
        return service().exchangeResult(JsonUtil.toJson(map)).compose(new NetTransformer<CodeAndMsgResult>());
    }

    public Observable<CouponDetailEntity> addCoupon(CouponDetailEntity coupon) {
        // The whole entity is serialised as the JSON, so its fields become the request's
        // parameters; the reply is read as a group entity.
        return service().create(JsonUtil.toJson(coupon)).compose(new NetTransformer<CouponDetailEntity>());
    }

    public Observable<CouponDetailEntity> updateCoupon(CouponDetailEntity coupon) {
        return service().update(JsonUtil.toJson(coupon)).compose(new NetTransformer<CouponDetailEntity>());
    }

    /** The coupons a member holds. */
    public Observable<List<CouponListEntity>> getMemberCoupons(String adminId) {
        Map<String, Object> map = new HashMap<>();
        map.put("adminId", adminId);
        return service().listByMember(JsonUtil.toJson(map)).compose(new NetTransformer<List<CouponListEntity>>());
    }

    private static Map<String, Object> id(int groupId) {
        // A new mutable map on each call, which lets getQrCode add its keys to it.
        Map<String, Object> map = new HashMap<>();
        map.put("id", groupId);
        return map;
    }
}
