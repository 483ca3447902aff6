/*
 * Builds request bodies for creating a return order, listing and looking up refund orders,
 * querying the refundable amount and verifying an order. Each body goes to a service created by
 * NetSZServiceFactory. The list call, the single lookup and verifyOrder read the shop's bid and
 * shopId from preferences under "shop_info". The body formats differ by call: org.json for
 * creation, JsonUtil maps for the list and lookup, a Gson array of one object for the refundable
 * amount, and a positional JSON array for verification. The read calls use
 * NetTransformerWithCache, while creation and verification use NetTransformer.
 */
package com.youzan.cashier.bill.common.service;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.youzan.cashier.base.utils.JsonUtil;
import com.youzan.cashier.bill.common.service.retrofit.OrderService;
import com.youzan.cashier.bill.common.service.retrofit.RefundService;
import com.youzan.cashier.bill.common.service.retrofit.ReturnOrderService;
import com.youzan.cashier.core.data.BaseSharedPreferences;
import com.youzan.cashier.core.data.info.ShopInfo;
import com.youzan.cashier.core.http.NetSZServiceFactory;
import com.youzan.cashier.core.http.entity.RefundOrder;
import com.youzan.cashier.core.http.entity.RefundOrderGroup;
import com.youzan.cashier.core.http.entity.RefundOrderSelectInfo;
import com.youzan.cashier.core.http.entity.RefundSearchFilter;
import com.youzan.cashier.core.http.entity.ReturnCashEntity;
import com.youzan.cashier.core.http.entity.request.SaleItems;
import com.youzan.cashier.core.http.response.SimpleBooleanResponse;
import com.youzan.cashier.core.http.response.SimpleListResponse;
import com.youzan.cashier.core.util.AmountUtil;
import com.youzan.mobile.zannet.transformer.NetTransformer;
import com.youzan.mobile.zannet.transformer.NetTransformerWithCache;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import rx.Observable;

public class RefundOrderTask {
    /**
     * 创建退货订单
     */
    public Observable<ReturnCashEntity> createReturnOrder(RefundOrderSelectInfo info) {
        // If any put throws, the error is returned to the subscriber and nothing is
        // sent.
        JSONObject requestBody = new JSONObject();
        // Because the catch takes any Exception, a failure while reading info, such as a null
        // products list when returnType is 2, also becomes an error Observable.
        try {
            requestBody.put("refundAmount", info.refundAmount);
            requestBody.put("refundType", info.refundType);
            requestBody.put("returnType", info.returnType);
            requestBody.put("sourceOrderNo", info.sourceOrderNo);
            requestBody.put("remark", "");
            requestBody.put("reason", info.refundReason);
            // Every return created here is sent with type 10.
            requestBody.put("type", 10);
            // The product type count is turned into a string and passed through
            // AmountUtil.parseThousandths, the same conversion the item quantity uses below.
            requestBody.put("productTypeNum", AmountUtil.parseThousandths(String.valueOf(info.getProductTypeNum())));
            // The per-item list is built only when returnType is 2; for any other value the body
            // has no "returnItems" key.
            if (info.returnType == 2) {
                JSONArray saleItemArr = new JSONArray();
                for (int i = 0; i < info.products.size(); i++) {
                    SaleItems saleItem = info.products.get(i);
                    // Only items with a positive selectAmount are sent. For example, products with
                    // selectAmount 0, 150 and 0 give a one-entry array.
                    if (saleItem.selectAmount > 0) {
                        JSONObject item = new JSONObject();
                        // Products of type 10 send their stored amount as it is; every other type
                        // sends the selected quantity, converted through parseThousandths.
                        if (saleItem.productType == 10) {
                            item.put("amount", saleItem.amount);
                        } else {
                            item.put("amount", AmountUtil.parseThousandths(String.valueOf(saleItem.selectNum)));
                        }
                        item.put("casePrice", saleItem.casePrice);
                        item.put("productName", saleItem.productName);
                        item.put("productSkuId", saleItem.productSkuId);
                        item.put("productType", saleItem.productType);
                        // The per-item refundAmount is the amount selected for that item, not the
                        // item's price.
                        item.put("refundAmount", saleItem.selectAmount);
                        item.put("skuNo", saleItem.skuNo);
                        item.put("specifications", saleItem.specifications);
                        item.put("unit", saleItem.unit);
                        saleItemArr.put(item);
                    }
                }
                requestBody.put("returnItems", saleItemArr);
            }
        } catch (Exception e) {
            // The error is returned rather than thrown, so the failure reaches the subscriber's
            // onError and no request is made.
            return Observable.error(e);
        }
        return NetSZServiceFactory.create(ReturnOrderService.class)
                .createReturnOrder(requestBody.toString())
                .compose(new NetTransformer<>());
    }

    /**
     * 查询退货单列表
     */
    @SuppressWarnings("unchecked")
    public Observable<SimpleListResponse<RefundOrderGroup>> queryRefundOrderGroups(RefundSearchFilter filter, int pageNo) {
        // Unlike BillTask, this call and the two lookups below use the typed getObjectOfType and
        // fall back to a new ShopInfo.
        ShopInfo shopInfo = BaseSharedPreferences.getInstance().getObjectOfType("shop_info", ShopInfo.class, new ShopInfo());
        Map<String, Object> map = new HashMap<>();
        map.put("bid", shopInfo.getBid());
        map.put("shopId", shopInfo.getShopID());
        map.put("pageNo", pageNo);
        if (filter != null) {
            // Status is sent only when it is positive, and it sits at the top level with search;
            // this call has no nested "filter" map.
            if (filter.orderStatus > 0)
                map.put("status", filter.orderStatus);
            if (!TextUtils.isEmpty(filter.keyword))
                map.put("search", filter.keyword);
        }
        String listRequest = JsonUtil.toJson(map);
        return NetSZServiceFactory.create(RefundService.class)
                .queryRefundOrderGroups(listRequest)
                .compose(new NetTransformerWithCache<>());
    }

    /**
     * 根据订单号来查询订单
     *
     * @param orderNo 需要查询的销售单号
     */
    public Observable<RefundOrder> queryRefundOrder(String orderNo) {
        ShopInfo shopInfo = BaseSharedPreferences.getInstance().getObjectOfType("shop_info", ShopInfo.class, new ShopInfo());
        Map<String, Object> map = new HashMap<>();
        map.put("bid", shopInfo.getBid());
        map.put("shopId", shopInfo.getShopID());
        map.put("orderNo", orderNo);
        String requestBody = JsonUtil.toJson(map);
        return NetSZServiceFactory.create(RefundService.class)
                .queryRefundOrder(requestBody)
                .compose(new NetTransformerWithCache<>());
    }

    /**
     * 查询可退金额
     */
    public Observable<ReturnCashEntity> queryReturnCash(String originOrderNo) {
        // The body is a JSON array holding one object, in the form [{"sourceOrderNo": ...}].
        Map<String, Object> map = new HashMap<>();
        List<Map<String, Object>> queryList = new ArrayList<>();
        map.put("sourceOrderNo", originOrderNo);
        queryList.add(map);
        String requestBody = new Gson().toJson(queryList);
        return NetSZServiceFactory.create(ReturnOrderService.class)
                .queryReturnCash(requestBody)
                .compose(new NetTransformerWithCache<>());
    }

    /**
     * 验证订单
     */
    public Observable<SimpleBooleanResponse> verifyOrder(String orderNo) {
        ShopInfo shopInfo = BaseSharedPreferences.getInstance().getObjectOfType("shop_info", ShopInfo.class, new ShopInfo());
        // The body is a positional array [bid, shopId, orderNo], so the order of these adds
        // matters.
        List<Object> list = new ArrayList<>();
        list.add(shopInfo.getBid());
        // Appending "" sends shopId as a JSON string rather than a number.
        list.add(shopInfo.getShopID() + "");
        list.add(orderNo);
        String requestBody = JsonUtil.toJson(list);
        return NetSZServiceFactory.create(OrderService.class)
                .verifyOrder(requestBody)
                .compose(new NetTransformer<>());
    }

}
