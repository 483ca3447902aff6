/*
 * Static entry points that wrap HandOverTask requests, a short-URL request and two web-page
 * actions. The hand-over methods reduce the task's answers to booleans or pass them through
 * unchanged. url2Short builds a Retrofit service for the short-URL endpoint on each call. The js
 * methods parse the JSON a page sends, then either show a native choice dialog whose pick is sent
 * back into the page, or open SimpleWebViewActivity.
 */
package com.youzan.cashier.main.common;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.webkit.WebView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.youzan.cashier.core.http.NetSZServiceFactory;
import com.youzan.cashier.main.common.service.HandOverTask;
import com.youzan.cashier.main.common.service.entity.HandOverDetail;
import com.youzan.cashier.main.common.service.entity.HandOverSettings;
import com.youzan.cashier.main.common.service.entity.OnDutyEntity;
import com.youzan.cashier.main.common.ui.SimpleWebViewActivity;
import com.youzan.mobile.zannet.response.NetResponse;
import com.youzan.mobile.zannet.transformer.NetTransformer;

import retrofit2.http.GET;
import retrofit2.http.Query;
import rx.Observable;
import rx.functions.Func1;

/**
 * Call routes of the main module (see CallRoutermodule_main): hand-over state for other modules,
 * and the doAction.* calls of web pages. Requests come back as Observables answered on the main
 * thread.
 */
public class RemoteApi {

    /**
     * Retrofit interface for the short-URL endpoint, created on each call by NetSZServiceFactory.
     */
    interface ShortUrlService {
        @GET("sz.base.api.ShortUrlApi/1.0.0/toShort")
        Observable<NetResponse<String>> toShort(@Query("url") String url);
    }

    /** Whether hand-over applies to the signed-in cashier's shift. */
    public static Observable<Boolean> isOnDuty() {
        return new HandOverTask().getOnDutyInfo().map(new Func1<OnDutyEntity, Boolean>() {
            @Override
            public Boolean call(OnDutyEntity e) {
                // A missing answer counts as off duty; any enable value other than 0 counts as on.
                return e != null && e.getEnable() != 0;
            }
        });
    }

    public static Observable<Boolean> isHandOverEnabled() {
        return new HandOverTask().getHandOverSettings().map(new Func1<HandOverSettings, Boolean>() {
            @Override
            public Boolean call(HandOverSettings s) {
                // A null settings object counts as disabled.
                return s != null && s.isEnable();
            }
        });
    }

    public static Observable<HandOverSettings> setHandOverSetting(boolean enable) {
        return new HandOverTask().setAutoHandOver(enable);
    }

    /** Hands the shift over; context is the screen asking. */
    public static Observable<HandOverDetail> handOver(Context context, String reason, boolean autoChecked) {
        return new HandOverTask().handOver(reason, autoChecked);
    }

    public static Observable<String> url2Short(String url) {
        // NetTransformer turns the NetResponse-wrapped answer into the Observable of String that
        // callers receive.
        return NetSZServiceFactory.create(ShortUrlService.class).toShort(url).compose(new NetTransformer<String>());
    }

    /**
     * A page asks for a choice: {"title":..., "options":[...], "callback":"fn"}; the index picked
     * is handed to fn on the page.
     */
    public static void jsOpenSelectWindow(String json, final WebView webView) {
        // Malformed JSON or a top level that is not an object makes Gson throw here, before any
        // dialog is built.
        JsonObject o = JsonParser.parseString(json).getAsJsonObject();
        // Without options the dialog shows no items; each option must be a JSON primitive for
        // getAsString to accept it.
        JsonArray options = o.has("options") ? o.getAsJsonArray("options") : new JsonArray();
        String[] items = new String[options.size()];
        for (int i = 0; i < items.length; i++) {
            items[i] = options.get(i).getAsString();
        }
        final String callback = o.has("callback") ? o.get("callback").getAsString() : null;
        new AlertDialog.Builder(webView.getContext())
                .setTitle(o.has("title") ? o.get("title").getAsString() : null)
                .setItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (callback != null) {
                            // The pick is the zero-based index, so choosing the third item runs
                            // fn(2) in the page. With no callback, a pick just closes the dialog.
                            webView.evaluateJavascript(callback + "(" + which + ")", null);
                        }
                    }
                })
                .show();
    }

    /** A page opens another page in its own screen: {"url":..., "title":...}. */
    public static void jsPopupWebview(String json, WebView webView) {
        JsonObject o = JsonParser.parseString(json).getAsJsonObject();
        Intent intent = new Intent(webView.getContext(), SimpleWebViewActivity.class);
        // A missing url is passed on as a null extra.
        intent.putExtra("WEB_VIEW_URL", o.has("url") ? o.get("url").getAsString() : null);
        if (o.has("title")) {
            intent.putExtra("WEB_VIEW_TITLE", o.get("title").getAsString());
        }
        // Starting an activity from a context that is not an Activity needs
        // FLAG_ACTIVITY_NEW_TASK, or Android refuses the start.
        if (!(webView.getContext() instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        webView.getContext().startActivity(intent);
    }
}
