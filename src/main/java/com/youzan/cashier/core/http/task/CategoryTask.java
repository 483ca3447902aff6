/*
 * Each method fills a new HashMap that holds bid plus its own fields, turns it into JSON for
 * CategoryService's "json" query parameter, and composes a NetTransformer so subscribers receive
 * the payload rather than the NetResponse envelope. The class keeps no fields between calls.
 */
package com.youzan.cashier.core.http.task;

import com.youzan.cashier.base.utils.JsonUtil;
import com.youzan.cashier.core.http.NetSZServiceFactory;
import com.youzan.cashier.core.http.entity.ManageCategory;
import com.youzan.cashier.core.http.service.CategoryService;
import com.youzan.mobile.zannet.transformer.NetTransformer;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;

/**
 * Lists, creates and deletes the goods categories of a shop (bid).
 */
public class CategoryTask {

    public Observable<List<ManageCategory>> getCategories(String bid) {
        Map<String, Object> map = new HashMap<>();
        map.put("bid", bid);
        return NetSZServiceFactory.create(CategoryService.class)
                .getCategories(JsonUtil.toJson(map))
                .compose(new NetTransformer<List<ManageCategory>>());
    }

    /**
     * Emits the category as the server stored it, with its new id.
     */
    public Observable<ManageCategory> addCategory(String bid, String name, String tagKey) {
        // The three fields are sent as given with no checks here, so an empty name reaches the
        // server unchanged.
        Map<String, Object> map = new HashMap<>();
        map.put("bid", bid);
        map.put("name", name);
        map.put("tagKey", tagKey);
        return NetSZServiceFactory.create(CategoryService.class)
                .addCategory(JsonUtil.toJson(map))
                .compose(new NetTransformer<ManageCategory>());
    }

    /**
     * The category id travels as a string; the Boolean answer is the server's outcome, emitted
     * after the envelope is stripped.
     */
    public Observable<Boolean> deleteCategory(String bid, String categoryId) {
        Map<String, Object> map = new HashMap<>();
        map.put("bid", bid);
        map.put("categoryId", categoryId);
        return NetSZServiceFactory.create(CategoryService.class)
                .deleteCategory(JsonUtil.toJson(map))
                .compose(new NetTransformer<Boolean>());
    }
}
