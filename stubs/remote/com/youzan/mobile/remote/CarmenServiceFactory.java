// Stand-in for the maker's remote library (com.youzan.mobile.remote, not served; like zannet): makes the
// Retrofit service of an interface against the app's API base URL (the setting "api_base_url" in
// "cashier_settings", as the app's own services read it), with an RxJava adapter and a Gson converter
// that opens the backend's envelope {"code","message","data"} (a non-zero code fails the call).
package com.youzan.mobile.remote;

import android.app.ActivityThread;
import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;

public class CarmenServiceFactory {

    private static final Gson GSON = new Gson();
    private static Retrofit retrofit;

    public static synchronized <S> S createService(Class<S> service) {
        String url = ActivityThread.currentApplication().getSharedPreferences("cashier_settings", Context.MODE_PRIVATE)
                .getString("api_base_url", null);
        if (url == null) {
            throw new IllegalStateException("setting api_base_url in cashier_settings is not set");
        }
        url = url.endsWith("/") ? url : url + "/";
        if (retrofit == null || !retrofit.baseUrl().toString().equals(url)) {
            retrofit = new Retrofit.Builder()
                    .baseUrl(url)
                    .addConverterFactory(new EnvelopeConverterFactory())
                    .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                    .build();
        }
        return retrofit.create(service);
    }

    private static final class EnvelopeConverterFactory extends Converter.Factory {
        @Override
        public Converter<ResponseBody, ?> responseBodyConverter(final Type type, Annotation[] annotations, Retrofit retrofit) {
            return new Converter<ResponseBody, Object>() {
                @Override
                public Object convert(ResponseBody body) throws IOException {
                    JsonObject envelope = JsonParser.parseString(body.string()).getAsJsonObject();
                    if (envelope.get("code").getAsInt() != 0) {
                        throw new IOException(envelope.get("message").getAsString());
                    }
                    return GSON.fromJson(envelope.get("data"), TypeToken.get(type));
                }
            };
        }
    }
}
