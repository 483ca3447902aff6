package com.youzan.cashier.notice.service.retrofit;

import com.youzan.cashier.core.http.response.ConfigCenterResponse;

import java.util.Map;

import retrofit2.Response;
import retrofit2.http.GET;
import retrofit2.http.QueryMap;
import rx.Observable;

/** The config center: the value of a config key ("key"), with the account parameters. */
public interface ConfigCenterService {

    /**
     * This returns the raw Retrofit Response, so callers check the HTTP status and unwrap the body
     * themselves.
     */
    @GET("sz.config.api.ConfigCenterApi/1.0.0/get")
    Observable<Response<ConfigCenterResponse>> getConfig(@QueryMap Map<String, String> params);
}
