/*
 * Builds JSON request bodies for the bill list, cashier list and bill export calls, then returns
 * each call's Observable from a BillService that NetSZServiceFactory creates fresh on every call.
 * The class holds no state of its own. queryBillGroups reads the shop's bid and shopId from shared
 * preferences and nests the search bounds under a separate "filter" map. The other two methods
 * send a fixed or caller-built body as it is.
 */
package com.youzan.cashier.bill.common.service;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.youzan.cashier.base.utils.JsonUtil;
import com.youzan.cashier.bill.common.service.retrofit.BillService;
import com.youzan.cashier.core.data.BaseSharedPreferences;
import com.youzan.cashier.core.data.info.ShopInfo;
import com.youzan.cashier.core.http.NetSZServiceFactory;
import com.youzan.cashier.core.http.entity.BillExportEntity;
import com.youzan.cashier.core.http.entity.BillGroup;
import com.youzan.cashier.core.http.entity.BillSearchFilter;
import com.youzan.cashier.core.http.entity.CashierListItem;
import com.youzan.cashier.core.http.entity.request.BillExportRequest;
import com.youzan.cashier.core.http.response.SimpleListResponse;
import com.youzan.mobile.zannet.transformer.NetTransformer;
import com.youzan.mobile.zannet.transformer.NetTransformerWithCache;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;

public class BillTask {
    /**
     * 分页查询账单
     *
     * @return Observable<SimpleListResponse<BillGroup>>
     */
    public Observable<SimpleListResponse<BillGroup>> queryBillGroups(BillSearchFilter filter, int pageNo) {
        // If nothing is stored under "shop_info", a new empty ShopInfo is used, and its bid and
        // shopId are sent as they are.
        ShopInfo shopInfo = BaseSharedPreferences.getInstance().getObject("shop_info", new ShopInfo());
        Map<String, Object> map = new HashMap<>();
        map.put("bid", shopInfo.getBid());
        map.put("shopId", shopInfo.getShopID());
        map.put("pageNo", pageNo);
        Map<String, Object> filters = new HashMap<>();
        // The status bound of 30 is always sent, whether or not a filter is given.
        filters.put("status", 30);
        // With a null filter the body carries only bid, shopId, pageNo, the search-less filter map
        // and status 30.
        if (filter != null) {
            if (!TextUtils.isEmpty(filter.keyword))
                map.put("search", filter.keyword);
            if (!TextUtils.isEmpty(filter.bankAccountId))
                filters.put("bankAccountId", filter.bankAccountId);
            if (filter.beginTime > 0)
                filters.put("beginTime", filter.beginTime);
            if (filter.endTime > 0)
                filters.put("endTime", filter.endTime);
            if (!TextUtils.isEmpty(filter.code))
                filters.put("code", filter.code);
            if (!TextUtils.isEmpty(filter.operatorId))
                filters.put("operatorId", filter.operatorId);
            if (!TextUtils.isEmpty(filter.buyerId))
                filters.put("buyerId", filter.buyerId);
            // Only a non-zero sourceOrderType is sent. The alias fields below are put after the
            // primary fields, so when both are set the alias wins: bankAccountId "A" with
            // accountId "B" sends "B".
            if (filter.sourceOrderType != 0)
                filters.put("sourceOrderType", filter.sourceOrderType);
            // The screens' own names for the same bounds (search dialog, cashier, table card).
            if (!TextUtils.isEmpty(filter.accountId))
                filters.put("bankAccountId", filter.accountId);
            // startTime is the one alias that does not override: it is used only when beginTime is
            // not positive. For example, beginTime 0 and startTime 1000 sends 1000.
            if (filter.startTime > 0 && filter.beginTime <= 0)
                filters.put("beginTime", filter.startTime);
            if (!TextUtils.isEmpty(filter.tableCardCode))
                filters.put("code", filter.tableCardCode);
            if (!TextUtils.isEmpty(filter.cashierId))
                filters.put("operatorId", filter.cashierId);
            // staffId is put last, so it overrides both operatorId and cashierId under the
            // "operatorId" key.
            if (!TextUtils.isEmpty(filter.staffId))
                filters.put("operatorId", filter.staffId);
            // The filter's orderStatus is sent under the key "orderType", not "status", so the
            // fixed status 30 stays in place.
            if (filter.orderStatus != 0)
                filters.put("orderType", filter.orderStatus);
        }
        // The filter map is nested under "filter", while search, bid, shopId and pageNo stay at
        // the top level.
        map.put("filter", filters);
        String listRequest = JsonUtil.toJson(map);
        // Only this list call uses NetTransformerWithCache; the other two calls in this class use
        // NetTransformer.
        return NetSZServiceFactory.create(BillService.class)
                .queryBillGroups(listRequest)
                .compose(new NetTransformerWithCache<>());
    }

    /**
     * The shop's staff, for the cashier filter.
     */
    public Observable<List<CashierListItem>> queryCashierList() {
        // The body is always the empty JSON object "{}".
        return NetSZServiceFactory.create(BillService.class)
                .getCashierList("{}")
                .compose(new NetTransformer<List<CashierListItem>>());
    }

    /**
     * 导出订单
     *
     * @return Observable<BillExportEntity>
     */
    public Observable<BillExportEntity> exportBills(BillExportRequest billExportRequest) {
        // The request object is serialised with Gson as it is, with no shop fields added here.
        return NetSZServiceFactory.create(BillService.class)
                .exportBills(new Gson().toJson(billExportRequest))
                .compose(new NetTransformer<>());
    }
}
