package com.youzan.cashier.core.http.task;

import com.youzan.cashier.base.utils.JsonUtil;
import com.youzan.cashier.core.http.NetSZServiceFactory;
import com.youzan.cashier.core.http.entity.RegionEntity;
import com.youzan.cashier.core.http.service.RegionsService;
import com.youzan.mobile.zannet.transformer.NetTransformer;

import java.util.HashMap;
import java.util.Map;

import rx.Observable;

/**
 * Loads the province, city and county tree.
 */
public class RegionsTask {

    /**
     * kdtId names the shop asking; an empty one asks for the whole tree.
     */
    public Observable<RegionEntity> getRegions(String kdtId) {
        Map<String, Object> map = new HashMap<>();
        // The key is always present in the map, even when kdtId is null.
        map.put("kdtId", kdtId);
        return NetSZServiceFactory.create(RegionsService.class)
                .getRegions(JsonUtil.toJson(map))
                .compose(new NetTransformer<RegionEntity>());
    }
}
