/*
 * Builds the request from plain arguments and returns an Observable of the unwrapped page, ready
 * for the caller to subscribe.
 */
package com.youzan.cashier.core.http.task;

import com.youzan.cashier.base.utils.JsonUtil;
import com.youzan.cashier.core.http.NetSZServiceFactory;
import com.youzan.cashier.core.http.entity.ActivitiesListItem;
import com.youzan.cashier.core.http.response.SimpleListResponse;
import com.youzan.cashier.core.http.service.ActivitiesService;
import com.youzan.mobile.zannet.transformer.NetTransformer;

import java.util.HashMap;
import java.util.Map;

import rx.Observable;

/**
 * Loads the shop's marketing activities page by page.
 */
public class ActivitiesTask {

    /**
     * One page of activities in the given status (1: running).
     */
    public Observable<SimpleListResponse<ActivitiesListItem>> getActivities(int pageNum, int pageSize, int status) {
        // The three arguments become one JSON object; for example pageNum 2, pageSize 20 and
        // status 1 give keys pageNum, pageSize and status with those values, in HashMap order.
        // NetTransformer then strips the NetResponse envelope so subscribers get the
        // SimpleListResponse.
        Map<String, Object> map = new HashMap<>();
        map.put("pageNum", pageNum);
        map.put("pageSize", pageSize);
        map.put("status", status);
        return NetSZServiceFactory.create(ActivitiesService.class)
                .getActivities(JsonUtil.toJson(map))
                .compose(new NetTransformer<SimpleListResponse<ActivitiesListItem>>());
    }
}
