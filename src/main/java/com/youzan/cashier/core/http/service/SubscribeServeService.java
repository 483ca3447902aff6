package com.youzan.cashier.core.http.service;

import com.youzan.cashier.core.http.entity.SubscribeStatus;
import com.youzan.mobile.zannet.response.NetResponse;

import retrofit2.http.GET;
import rx.Observable;

/**
 * Whether the shop has its WeChat public account service subscribed.
 */
public interface SubscribeServeService {

    /**
     * No parameters are sent. The caller names no shop, and the request carries nothing but the
     * path.
     */
    @GET("sz.shop.api.WeChatPublicApi/1.0.0/getSubscribeStatus")
    Observable<NetResponse<SubscribeStatus>> getSubscribeStatus();
}
