/*
 * Sends a scanned coupon code to CouponService and emits the answer as a CouponListEntity, the
 * same type OrderProcessor turns into a coupon-cut discount.
 */
package com.youzan.cashier.core.http.task;

import com.youzan.cashier.base.utils.JsonUtil;
import com.youzan.cashier.core.http.NetSZServiceFactory;
import com.youzan.cashier.core.http.entity.CouponListEntity;
import com.youzan.cashier.core.http.service.CouponService;
import com.youzan.mobile.zannet.transformer.NetTransformer;

import java.util.HashMap;
import java.util.Map;

import rx.Observable;

/**
 * Looks up a coupon by its scanned code.
 */
public class CouponTask {

    /**
     * The code goes out unchanged as the lone "code" field of a JSON body, so any trimming of the
     * scanned text must happen before this call.
     */
    public Observable<CouponListEntity> queryCoupons(String code) {
        Map<String, Object> map = new HashMap<>();
        map.put("code", code);
        return NetSZServiceFactory.create(CouponService.class)
                .queryCoupons(JsonUtil.toJson(map))
                .compose(new NetTransformer<CouponListEntity>());
    }
}
