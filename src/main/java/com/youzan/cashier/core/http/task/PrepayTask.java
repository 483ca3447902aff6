/*
 * Reaches PrepayService to read the recharge rules, create a recharge order for a member, and read
 * either one recharge or a page of records. Unlike the JSON-body tasks, no map is built; arguments
 * are passed to the service methods as they are.
 */
package com.youzan.cashier.core.http.task;

import com.youzan.cashier.core.http.NetSZServiceFactory;
import com.youzan.cashier.core.http.entity.PrepaySku;
import com.youzan.cashier.core.http.entity.RechargeDetail;
import com.youzan.cashier.core.http.entity.RechargeOrderInfo;
import com.youzan.cashier.core.http.service.PrepayService;
import com.youzan.mobile.zannet.transformer.NetTransformer;

import java.util.List;

import rx.Observable;

/**
 * Prepay rules, recharge orders and recharge records.
 */
public class PrepayTask {

    /**
     * The service is requested from NetSZServiceFactory on each call rather than held in a field.
     */
    private PrepayService service() {
        return NetSZServiceFactory.create(PrepayService.class);
    }

    public Observable<List<PrepaySku>> getPrepayRules() {
        return service().getPrepayRules().compose(new NetTransformer<List<PrepaySku>>());
    }

    public Observable<RechargeOrderInfo> createRecharge(String memberId, long skuId) {
        return service().createRecharge(memberId, skuId).compose(new NetTransformer<RechargeOrderInfo>());
    }

    public Observable<RechargeDetail> getRechargeDetail(String snapOrderNo) {
        return service().getRechargeDetail(snapOrderNo).compose(new NetTransformer<RechargeDetail>());
    }

    /**
     * page and pageSize go through as plain ints with no bounds check here.
     */
    public Observable<List<RechargeDetail>> getRechargeRecords(int page, int pageSize) {
        return service().getRechargeRecords(page, pageSize).compose(new NetTransformer<List<RechargeDetail>>());
    }
}
