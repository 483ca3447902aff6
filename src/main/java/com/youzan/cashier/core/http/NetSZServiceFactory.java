package com.youzan.cashier.core.http;

import android.content.Context;
import android.text.TextUtils;

import com.youzan.cashier.base.AppHolder;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Retrofit services of the shop's backend (paths "sz.<area>.<Api>/1.0.0/<method>"). The base URL
 * is a setting, not a fixed host: SharedPreferences file "cashier_settings", key "api_base_url"
 * (written by the start runner and tests). Services are built on one shared OkHttpClient and are
 * rebuilt when the setting changes.
 */
public class NetSZServiceFactory {

    public static final String SETTINGS_FILE = "cashier_settings";
    public static final String KEY_API_BASE_URL = "api_base_url";

    /**
     * One client is shared by every Retrofit instance, so its connection pool survives rebuilds.
     * Connect timeout is 15 s, read timeout 30 s.
     */
    private static final OkHttpClient CLIENT = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .build();

    private static Retrofit retrofit;

    public static <S> S create(Class<S> service) {
        return retrofit().create(service);
    }

    /**
     * Same as create; both names are kept so either can be called.
     */
    public static <S> S createService(Class<S> service) {
        return create(service);
    }

    /** The base URL setting, ending with "/"; null when it is not set. */
    static String baseUrl() {
        Context context = AppHolder.getInstance().getContext();
        String url = context.getSharedPreferences(SETTINGS_FILE, Context.MODE_PRIVATE)
                .getString(KEY_API_BASE_URL, null);
        // An empty string counts as unset, the same as a missing key.
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        // Retrofit rejects a base URL that does not end in "/". The same form is also what gets
        // compared with the current instance's base URL when deciding whether to rebuild.
        return url.endsWith("/") ? url : url + "/";
    }

    /**
     * Synchronized so that concurrent first calls do not build two instances. The setting is read
     * again on every call.
     */
    private static synchronized Retrofit retrofit() {
        String url = baseUrl();
        if (url == null) {
            // Throws rather than returning null. Every create call fails until the setting is
            // written.
            throw new IllegalStateException("setting " + KEY_API_BASE_URL + " in " + SETTINGS_FILE + " is not set");
        }
        // Built lazily and rebuilt only when the setting differs from the current base URL.
        // Services created earlier keep their old base URL.
        if (retrofit == null || !retrofit.baseUrl().toString().equals(url)) {
            retrofit = new Retrofit.Builder()
                    .baseUrl(url)
                    .client(CLIENT)
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                    .build();
        }
        return retrofit;
    }
}
