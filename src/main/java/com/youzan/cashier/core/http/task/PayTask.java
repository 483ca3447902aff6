/*
 * Builds JSON bodies for PayService payment calls and passes each answer through a NetTransformer
 * of its result type. Swipe pay sends an auth code and an amount. Diagnosis and refresh read their
 * fields from an existing Order. uploadPayResult forwards a string the caller has already built.
 */
package com.youzan.cashier.core.http.task;

import com.youzan.cashier.base.utils.JsonUtil;
import com.youzan.cashier.core.http.CheckPayDiagnoseResult;
import com.youzan.cashier.core.http.NetSZServiceFactory;
import com.youzan.cashier.core.http.entity.Order;
import com.youzan.cashier.core.http.entity.PayResult;
import com.youzan.cashier.core.http.response.SimpleBooleanResponse;
import com.youzan.cashier.core.http.service.PayService;
import com.youzan.mobile.zannet.transformer.NetTransformer;

import java.util.HashMap;
import java.util.Map;

import rx.Observable;

/**
 * Payments: card swipe, value-card diagnosis, order refresh and the upload of cached results.
 */
public class PayTask {

    /**
     * amount is what the customer pays, in fen.
     */
    public Observable<PayResult> swipeCardPay(String authCode, long amount) {
        Map<String, Object> map = new HashMap<>();
        map.put("authCode", authCode);
        // amount is boxed as a Long and serializes as a JSON number of fen.
        map.put("amount", amount);
        return NetSZServiceFactory.create(PayService.class)
                .swipeCardPay(JsonUtil.toJson(map))
                .compose(new NetTransformer<PayResult>());
    }

    public Observable<CheckPayDiagnoseResult> checkPayDiagnose(Order order) {
        Map<String, Object> map = new HashMap<>();
        // order must be non-null, because its orderNo and rounded amount are read here, when the
        // method is called, not at subscription.
        map.put("orderNo", order.orderNo);
        map.put("amount", order.getRoundedToByFen());
        return NetSZServiceFactory.create(PayService.class)
                .checkPayDiagnose(JsonUtil.toJson(map))
                .compose(new NetTransformer<CheckPayDiagnoseResult>());
    }

    public Observable<Order> refreshOrder(Order order) {
        Map<String, Object> map = new HashMap<>();
        // Only the order number is sent, and the passed Order is not modified; the refreshed Order
        // is the one the Observable emits.
        map.put("orderNo", order.orderNo);
        return NetSZServiceFactory.create(PayService.class)
                .refreshOrder(JsonUtil.toJson(map))
                .compose(new NetTransformer<Order>());
    }

    /**
     * json is the caller's JSON array of cached pay results, sent as it is.
     */
    public Observable<SimpleBooleanResponse> uploadPayResult(String json) {
        // The json string is used directly as the body, without going through JsonUtil.
        return NetSZServiceFactory.create(PayService.class)
                .uploadPayResult(json)
                .compose(new NetTransformer<SimpleBooleanResponse>());
    }
}
