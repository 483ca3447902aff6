/*
 * Turns table card calls into Retrofit requests. Each method packs its arguments into a map and
 * serialises it to a JSON string for the service's "json" query parameter. The response is then
 * composed through NetTransformer, which turns the NetResponse wrapper into the bare card or list.
 * Callers subscribe to the returned Observable to send the request.
 */
package com.youzan.cashier.tablecard.common.service;

import com.youzan.cashier.base.utils.JsonUtil;
import com.youzan.cashier.core.http.NetSZServiceFactory;
import com.youzan.cashier.core.http.entity.TableCard;
import com.youzan.mobile.zannet.transformer.NetTransformer;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;

/** Table card requests, answered on the main thread. */
public class TableCardTask {

    /**
     * One service proxy per task instance; the activities create a new task for each request.
     */
    private final TableCardService service = NetSZServiceFactory.create(TableCardService.class);

    public Observable<List<TableCard>> list() {
        // The list request takes no arguments, so an empty JSON object is sent.
        return service.list("{}").compose(new NetTransformer<List<TableCard>>());
    }

    public Observable<TableCard> get(String code) {
        Map<String, Object> map = new HashMap<>();
        map.put("code", code);
        return service.get(JsonUtil.toJson(map)).compose(new NetTransformer<TableCard>());
    }

    /** staffId 0 makes a shop card. */
    public Observable<TableCard> create(String alias, long staffId) {
        Map<String, Object> map = new HashMap<>();
        map.put("alias", alias);
        map.put("staffId", staffId);
        // Same shape as get: map, JSON string, service call, then NetTransformer.
        return service.create(JsonUtil.toJson(map)).compose(new NetTransformer<TableCard>());
    }

    public Observable<TableCard> update(String code, String alias) {
        Map<String, Object> map = new HashMap<>();
        map.put("code", code);
        map.put("alias", alias);
        return service.update(JsonUtil.toJson(map)).compose(new NetTransformer<TableCard>());
    }

    public Observable<TableCard> bind(String code) {
        Map<String, Object> map = new HashMap<>();
        map.put("code", code);
        return service.bind(JsonUtil.toJson(map)).compose(new NetTransformer<TableCard>());
    }
}
