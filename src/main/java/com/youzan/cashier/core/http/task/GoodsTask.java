/*
 * Wraps GoodsService for one shop. Each method puts the bid and its own fields into a HashMap,
 * serializes it with JsonUtil, sends the string as the request body, and passes the answer through
 * a NetTransformer of the result type. Writes carry the whole GoodsDetail nested under "goods",
 * while reads send ids only. Adding and deleting also name the shopId, but updating does not.
 */
package com.youzan.cashier.core.http.task;

import com.youzan.cashier.base.utils.JsonUtil;
import com.youzan.cashier.core.http.NetSZServiceFactory;
import com.youzan.cashier.core.http.entity.GoodsDetail;
import com.youzan.cashier.core.http.entity.ManageCategory;
import com.youzan.cashier.core.http.service.GoodsService;
import com.youzan.mobile.zannet.transformer.NetTransformer;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import rx.Observable;

/**
 * Reads and edits the goods of a shop; a goods item travels whole under "goods".
 */
public class GoodsTask {

    /**
     * One page of a category's goods, answered as the category with its paging fields.
     */
    public Observable<ManageCategory> getGoodsList(String bid, String categoryId, int pageNum, int pageSize) {
        Map<String, Object> map = new HashMap<>();
        map.put("bid", bid);
        map.put("categoryId", categoryId);
        // Page fields go in as boxed ints, so they serialize as JSON numbers rather than strings.
        map.put("pageNum", pageNum);
        map.put("pageSize", pageSize);
        return NetSZServiceFactory.create(GoodsService.class)
                .getGoodsList(JsonUtil.toJson(map))
                .compose(new NetTransformer<ManageCategory>());
    }

    public Observable<GoodsDetail> getGoodsDetail(String bid, String goodsId) {
        Map<String, Object> map = new HashMap<>();
        map.put("bid", bid);
        // The goods id travels under "id", not "goodsId".
        map.put("id", goodsId);
        return NetSZServiceFactory.create(GoodsService.class)
                .getGoodsDetail(JsonUtil.toJson(map))
                .compose(new NetTransformer<GoodsDetail>());
    }

    /**
     * Emits the goods as stored, with its new id.
     */
    public Observable<GoodsDetail> addGoods(String bid, String shopId, GoodsDetail detail) {
        Map<String, Object> map = new HashMap<>();
        map.put("bid", bid);
        map.put("shopId", shopId);
        // The detail object is nested as it is and serialized together with the map in one toJson
        // call.
        map.put("goods", detail);
        return NetSZServiceFactory.create(GoodsService.class)
                .addGoods(JsonUtil.toJson(map))
                .compose(new NetTransformer<GoodsDetail>());
    }

    public Observable<GoodsDetail> updateGoods(String bid, GoodsDetail detail) {
        Map<String, Object> map = new HashMap<>();
        map.put("bid", bid);
        map.put("goods", detail);
        return NetSZServiceFactory.create(GoodsService.class)
                .updateGoods(JsonUtil.toJson(map))
                .compose(new NetTransformer<GoodsDetail>());
    }

    public Observable<Boolean> deleteGoods(String bid, String shopId, String[] ids) {
        Map<String, Object> map = new HashMap<>();
        map.put("bid", bid);
        map.put("shopId", shopId);
        // ids must be non-null, because Arrays.asList throws on a null array; an empty array goes
        // out as an empty list.
        map.put("ids", Arrays.asList(ids));
        return NetSZServiceFactory.create(GoodsService.class)
                .deleteGoods(JsonUtil.toJson(map))
                .compose(new NetTransformer<Boolean>());
    }
}
