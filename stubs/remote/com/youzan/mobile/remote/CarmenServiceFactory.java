// Stand-in for the maker's remote library (com.youzan.mobile.remote, not served; like zannet): makes the
// Retrofit service of an interface against the base URL the app sets at start (Gson, RxJava adapter).
package com.youzan.mobile.remote;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class CarmenServiceFactory {

    private static Retrofit retrofit;

    public static synchronized void setBaseUrl(String baseUrl) {
        retrofit = new Retrofit.Builder()
                .baseUrl(baseUrl.endsWith("/") ? baseUrl : baseUrl + "/")
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build();
    }

    public static synchronized <S> S createService(Class<S> service) {
        if (retrofit == null) {
            throw new IllegalStateException("CarmenServiceFactory.setBaseUrl was not called");
        }
        return retrofit.create(service);
    }
}
