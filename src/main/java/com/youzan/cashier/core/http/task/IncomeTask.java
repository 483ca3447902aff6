/*
 * Collects the income reads across three services: IncomeService for the paged detail list and
 * statistics, WithdrawService for the withdrawable balance, and ReturnOrderService for one return
 * order by its number. Requests built from a map are serialized with JsonUtil, but getStatistics
 * forwards a prebuilt string instead.
 */
package com.youzan.cashier.core.http.task;

import com.youzan.cashier.base.utils.JsonUtil;
import com.youzan.cashier.core.http.NetSZServiceFactory;
import com.youzan.cashier.core.http.entity.IncomeDetailListItem;
import com.youzan.cashier.core.http.entity.IncomeWithDrawBalance;
import com.youzan.cashier.core.http.entity.ResponseStatisticEntity;
import com.youzan.cashier.core.http.entity.ReturnOrder;
import com.youzan.cashier.core.http.response.SimpleListResponse;
import com.youzan.cashier.core.http.service.IncomeService;
import com.youzan.cashier.core.http.service.ReturnOrderService;
import com.youzan.cashier.core.http.service.WithdrawService;
import com.youzan.mobile.zannet.transformer.NetTransformer;

import java.util.HashMap;
import java.util.Map;

import rx.Observable;

/**
 * The shop's income: detail list, balance, statistics, and the return orders paid out of it.
 */
public class IncomeTask {

    public Observable<SimpleListResponse<IncomeDetailListItem>> getIncomeDetailList(int pageNum, int pageSize) {
        // Unlike GoodsTask, no bid is added here; only the paging numbers go in the body.
        Map<String, Object> map = new HashMap<>();
        map.put("pageNum", pageNum);
        map.put("pageSize", pageSize);
        return NetSZServiceFactory.create(IncomeService.class)
                .getIncomeDetailList(JsonUtil.toJson(map))
                .compose(new NetTransformer<SimpleListResponse<IncomeDetailListItem>>());
    }

    public Observable<IncomeWithDrawBalance> getWithdrawBalance() {
        // Takes no body at all; the service method is called without arguments.
        return NetSZServiceFactory.create(WithdrawService.class)
                .getWithdrawBalance()
                .compose(new NetTransformer<IncomeWithDrawBalance>());
    }

    /**
     * json is the caller's JSON array of statistic requests, sent as it is.
     */
    public Observable<ResponseStatisticEntity> getStatistics(String json) {
        // The string is neither parsed nor checked here, so the caller must serialize it in the
        // form the server expects.
        return NetSZServiceFactory.create(IncomeService.class)
                .getStatistics(json)
                .compose(new NetTransformer<ResponseStatisticEntity>());
    }

    public Observable<ReturnOrder> getReturnOrder(String returnNo) {
        Map<String, Object> map = new HashMap<>();
        // The lookup key is the return number alone, sent as "returnNo".
        map.put("returnNo", returnNo);
        return NetSZServiceFactory.create(ReturnOrderService.class)
                .getReturnOrder(JsonUtil.toJson(map))
                .compose(new NetTransformer<ReturnOrder>());
    }
}
