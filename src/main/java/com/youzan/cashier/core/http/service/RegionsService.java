/*
 * One GET, payload as JSON in the "json" query parameter; the answer is a single RegionEntity in a
 * NetResponse envelope, not a list.
 */
package com.youzan.cashier.core.http.service;

import com.youzan.cashier.core.http.entity.RegionEntity;
import com.youzan.mobile.zannet.response.NetResponse;

import retrofit2.http.GET;
import retrofit2.http.Query;
import rx.Observable;

/**
 * The province, city and county tree.
 */
public interface RegionsService {

    @GET("sz.base.api.RegionApi/1.0.0/getRegions")
    Observable<NetResponse<RegionEntity>> getRegions(@Query("json") String json);
}
