package com.youzan.cashier.core.http.task;

import com.youzan.cashier.base.utils.JsonUtil;
import com.youzan.cashier.core.http.NetSZServiceFactory;
import com.youzan.cashier.core.http.entity.Order;
import com.youzan.cashier.core.http.service.SaleOrderService;
import com.youzan.mobile.zannet.transformer.NetTransformer;

import java.util.HashMap;
import java.util.Map;

import rx.Observable;

/**
 * Sale order placing, lookups and the trade-quota check made before paying.
 */
public class OrderTask {

    /** Places the order on the server; the answer is the stored order with its number. */
    public Observable<Order> createOrder(Order order) {
        // The whole Order is serialized as the request body, so every field set on it is sent.
        return NetSZServiceFactory.create(SaleOrderService.class)
                .createOrder(JsonUtil.toJson(order))
                .compose(new NetTransformer<Order>());
    }

    /**
     * This is the same request as getOrderDetail under a second name.
     */
    public Observable<Order> getOrderByOrderNo(String orderNo) {
        return getOrderDetail(orderNo);
    }

    public Observable<Order> getOrderDetail(String orderNo) {
        Map<String, Object> map = new HashMap<>();
        map.put("orderNo", orderNo);
        return NetSZServiceFactory.create(SaleOrderService.class)
                .getOrder(JsonUtil.toJson(map))
                .compose(new NetTransformer<Order>());
    }

    /**
     * Finds an order by the pay channel's number (a WeChat transaction number).
     */
    public Observable<Order> getOrderByWeChatNo(String outFlowNo) {
        // outFlowNo is the pay channel's number, not this app's orderNo.
        Map<String, Object> map = new HashMap<>();
        map.put("outFlowNo", outFlowNo);
        return NetSZServiceFactory.create(SaleOrderService.class)
                .getOrderByOutFlowNo(JsonUtil.toJson(map))
                .compose(new NetTransformer<Order>());
    }

    /**
     * Checks that paying amount (fen) with payType stays within the shop's trade quota; fails
     * with code 14107 when it does not.
     */
    public Observable<Object> checkPayOrder(long amount, int payType) {
        Map<String, Object> map = new HashMap<>();
        // amount is a long in fen and is sent unconverted. For example, 12.50 yuan is passed as
        // 1250.
        map.put("amount", amount);
        map.put("payType", payType);
        return NetSZServiceFactory.create(SaleOrderService.class)
                .checkPayOrder(JsonUtil.toJson(map))
                .compose(new NetTransformer<Object>());
    }
}
