/*
 * Sends a refund for an existing return order and hands back the unwrapped ReturnCashEntity.
 */
package com.youzan.cashier.core.http.task;

import com.youzan.cashier.base.utils.JsonUtil;
import com.youzan.cashier.core.http.NetSZServiceFactory;
import com.youzan.cashier.core.http.entity.ReturnCashEntity;
import com.youzan.cashier.core.http.service.ReturnOrderService;
import com.youzan.mobile.zannet.transformer.NetTransformer;

import java.util.HashMap;
import java.util.Map;

import rx.Observable;

/**
 * Refunds the money of an existing return order (a bill of type orderType).
 */
public class BillTask {

    /**
     * orderType and returnNo go into one JSON object for the "json" query parameter of
     * ReturnOrderService.refund; the request is made when the returned Observable is subscribed.
     */
    public Observable<ReturnCashEntity> refundBill(int orderType, String returnNo) {
        Map<String, Object> map = new HashMap<>();
        map.put("orderType", orderType);
        map.put("returnNo", returnNo);
        return NetSZServiceFactory.create(ReturnOrderService.class)
                .refund(JsonUtil.toJson(map))
                .compose(new NetTransformer<ReturnCashEntity>());
    }
}
