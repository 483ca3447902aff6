/*
 * Router-callable static methods, each creating a new task and returning its Observable. They look
 * up an order by order number or by WeChat number, or fetch the verify-send-goods detail for a
 * verify code.
 */
package com.youzan.cashier.order.common;

import com.youzan.cashier.core.http.task.OrderTask;
import com.youzan.cashier.order.common.service.VerifySendGoodsTask;
import com.youzan.router.annotation.Call;

import rx.Observable;

public class RemoteApi {

    @Call
    public static Observable getOrderByOrderNo(String orderNo) {
        return new OrderTask().getOrderByOrderNo(orderNo);
    }

    @Call
    public static Observable getOrderByWeChatNo(String orderNo) {
        return new OrderTask().getOrderByWeChatNo(orderNo);
    }

    @Call
    public static Observable getVerifySendGoodsDetail(String verifyCode) {
        return new VerifySendGoodsTask().getDetail(verifyCode);
    }
}
