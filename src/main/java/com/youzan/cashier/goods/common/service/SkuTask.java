/*
 * Builds each request body as a map that starts with the shop's bid from shopParams and serializes
 * it with JsonUtil into the "json" query parameter of SkuService. The response is composed with
 * NetTransformer, so callers get the payload type instead of the NetResponse wrapper. Nothing is
 * sent until the returned Observable is subscribed.
 */
package com.youzan.cashier.goods.common.service;

import com.youzan.cashier.base.utils.JsonUtil;
import com.youzan.cashier.core.data.BaseSharedPreferences;
import com.youzan.cashier.core.data.info.ShopInfo;
import com.youzan.cashier.core.http.NetSZServiceFactory;
import com.youzan.cashier.core.http.entity.ManageProductSku;
import com.youzan.mobile.zannet.transformer.NetTransformer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;

/** Asks the server for new SKU codes and saves the codes of a batch of goods. */
public class SkuTask {

    public Observable<List<String>> generateSkuNos(int count) {
        Map<String, Object> map = shopParams();
        // The body is then {"bid": ..., "count": count}.
        map.put("count", count);
        return NetSZServiceFactory.create(SkuService.class)
                .generateSkuNos(JsonUtil.toJson(map))
                .compose(new NetTransformer<List<String>>());
    }

    public Observable<Boolean> saveSkuNos(List<ManageProductSku> skus) {
        // Only id and skuNo of each SKU are sent; for example, two SKUs give "skus": [{"id": ..,
        // "skuNo": ..}, {"id": .., "skuNo": ..}].
        List<Map<String, Object>> rows = new ArrayList<>();
        for (ManageProductSku sku : skus) {
            Map<String, Object> row = new HashMap<>();
            row.put("id", sku.id);
            row.put("skuNo", sku.skuNo);
            rows.add(row);
        }
        Map<String, Object> map = shopParams();
        map.put("skus", rows);
        return NetSZServiceFactory.create(SkuService.class)
                .batchSetSkuNo(JsonUtil.toJson(map))
                .compose(new NetTransformer<Boolean>());
    }

    private static Map<String, Object> shopParams() {
        // When nothing is saved under shop_info, the bid comes from a new ShopInfo.
        ShopInfo shop = BaseSharedPreferences.getInstance().getObject("shop_info", ShopInfo.class, new ShopInfo());
        Map<String, Object> map = new HashMap<>();
        map.put("bid", shop.getBid());
        return map;
    }
}
