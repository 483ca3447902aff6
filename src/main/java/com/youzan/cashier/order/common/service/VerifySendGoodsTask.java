/*
 * Looks up the order for a pickup code with one GET call. getDetail wraps the code in a small map,
 * sends it as the request, and returns the order that the call yields.
 */
package com.youzan.cashier.order.common.service;

import com.youzan.cashier.base.utils.JsonUtil;
import com.youzan.cashier.core.http.NetSZServiceFactory;
import com.youzan.cashier.core.http.entity.Order;
import com.youzan.mobile.zannet.response.NetResponse;
import com.youzan.mobile.zannet.transformer.NetTransformer;

import java.util.HashMap;
import java.util.Map;

import retrofit2.http.GET;
import retrofit2.http.Query;
import rx.Observable;

/** Self-pickup orders: finds the order that a buyer's pickup (verify) code belongs to. */
public class VerifySendGoodsTask {

    /**
     * This is a Retrofit endpoint, so the whole request travels as one "json" query parameter.
     */
    public interface Service {
        @GET("sz.trade.api.sale.SaleOrderApi/1.0.0/getByVerifyCode")
        Observable<NetResponse<Order>> getByVerifyCode(@Query("json") String json);
    }

    public Observable<Order> getDetail(String verifyCode) {
        // The code is the map's only entry, so the request carries just verifyCode.
        Map<String, Object> map = new HashMap<>();
        map.put("verifyCode", verifyCode);
        return NetSZServiceFactory.create(Service.class)
                .getByVerifyCode(JsonUtil.toJson(map))
                .compose(new NetTransformer<Order>());
    }
}
