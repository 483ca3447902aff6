/*
 * Sends one fast-refund request to ReturnOrderService and emits the ReturnCashEntity answer.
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
 * Fast refund: returns a whole sale order and pays the money back in one step.
 */
public class RefundTask {

    /**
     * refundAmount is in fen.
     */
    public Observable<ReturnCashEntity> fastRefund(long orderNo, int orderType, int refundAmount, String remark) {
        Map<String, Object> map = new HashMap<>();
        // orderNo is a long here, so it serializes as a JSON number, whereas the order lookups in
        // OrderTask pass it as a string.
        map.put("orderNo", orderNo);
        map.put("orderType", orderType);
        // refundAmount is an int, unlike the long amounts in PayTask, and is put into the map
        // boxed as an Integer.
        map.put("refundAmount", refundAmount);
        map.put("remark", remark);
        return NetSZServiceFactory.create(ReturnOrderService.class)
                .fastRefund(JsonUtil.toJson(map))
                .compose(new NetTransformer<ReturnCashEntity>());
    }
}
