package com.youzan.cashier.core.http.service;

import com.youzan.cashier.core.http.entity.ActivitiesListItem;
import com.youzan.cashier.core.http.response.SimpleListResponse;
import com.youzan.mobile.zannet.response.NetResponse;

import retrofit2.http.GET;
import retrofit2.http.Query;
import rx.Observable;

/**
 * Marketing activities of the shop; the payload is one JSON string in the "json" query parameter.
 */
public interface ActivitiesService {

    /**
     * Retrofit URL-encodes the json string into the query, so it counts against URL length.
     */
    @GET("sz.marketing.api.ActivityApi/1.0.0/getActivities")
    Observable<NetResponse<SimpleListResponse<ActivitiesListItem>>> getActivities(@Query("json") String json);
}
