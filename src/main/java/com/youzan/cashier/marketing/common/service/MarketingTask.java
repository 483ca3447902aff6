/*
 * Builds the requests behind the marketing screens and hands each back as an Observable of its
 * payload. Each method packs its parameters into a JSON string and sends it through a
 * MarketingService taken from NetSZServiceFactory. NetTransformer then unwraps the NetResponse
 * reply. The class keeps no fields, so any instance serves as well as another.
 */
package com.youzan.cashier.marketing.common.service;

import com.youzan.cashier.base.utils.JsonUtil;
import com.youzan.cashier.core.http.NetSZServiceFactory;
import com.youzan.cashier.core.http.entity.MarketingNoticeRecord;
import com.youzan.cashier.core.http.entity.MarketingTargetMemberEntity;
import com.youzan.cashier.core.http.entity.MemberCardAddEntity;
import com.youzan.cashier.core.http.entity.request.MarketingNoticeSaveRequest;
import com.youzan.cashier.core.http.response.SimpleListResponse;
import com.youzan.cashier.marketing.common.service.retrofit.MarketingService;
import com.youzan.mobile.zannet.transformer.NetTransformer;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;

/** The marketing screens' requests. */
public class MarketingTask {

    /**
     * The service is fetched on every call rather than kept, which is why the class needs no
     * state.
     */
    private static MarketingService service() {
        return NetSZServiceFactory.create(MarketingService.class);
    }

    public Observable<List<MarketingTargetMemberEntity>> getTargets() {
        // The targets call takes no parameters, so an empty JSON object is sent.
        return service().targets("{}").compose(new NetTransformer<List<MarketingTargetMemberEntity>>());
    }

    public Observable<MarketingNoticeRecord> saveNotice(MarketingNoticeSaveRequest request) {
        // The request object is serialized whole, so its field names become the server's parameter
        // names.
        return service().save(JsonUtil.toJson(request)).compose(new NetTransformer<MarketingNoticeRecord>());
    }

    /** One page of the notices of a type (10 member card, 20 coupon), newest first. */
    public Observable<SimpleListResponse<MarketingNoticeRecord>> getNotices(int noticeType, int page, int pageSize) {
        // For example, (20, 1, 10) becomes a JSON object with noticeType 20, page 1 and pageSize
        // 10. HashMap sets no key order.
        Map<String, Object> map = new HashMap<>();
        map.put("noticeType", noticeType);
        map.put("page", page);
        map.put("pageSize", pageSize);
        return service().list(JsonUtil.toJson(map)).compose(new NetTransformer<SimpleListResponse<MarketingNoticeRecord>>());
    }

    public Observable<MarketingNoticeRecord> stopNotice(long id) {
        Map<String, Object> map = new HashMap<>();
        // The id goes in under "id" as a boxed Long, the only parameter of the stop call.
        map.put("id", id);
        return service().stop(JsonUtil.toJson(map)).compose(new NetTransformer<MarketingNoticeRecord>());
    }

    /** The shop's member cards that are switched on. */
    public Observable<SimpleListResponse<MemberCardAddEntity>> getMemberCards() {
        Map<String, Object> map = new HashMap<>();
        // Only page 1 with 100 cards is asked for; no later page is requested. This API names its
        // page length "size", not "pageSize" as in getNotices.
        map.put("page", 1);
        map.put("size", 100);
        return service().memberCards(JsonUtil.toJson(map)).compose(new NetTransformer<SimpleListResponse<MemberCardAddEntity>>());
    }
}
