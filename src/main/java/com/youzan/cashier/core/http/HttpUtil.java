package com.youzan.cashier.core.http;

import android.net.Uri;
import android.os.Bundle;

/**
 * Web pages the app opens, under "web/" of the backend base URL setting (read when this class is
 * first used), and parsing of in-app links.
 */
public class HttpUtil {

    /**
     * These are fixed once, when the class is loaded. A base URL set or changed later is not seen,
     * and with no setting each becomes "/web/<page>".
     */
    public static final String APPEAL_URL = webUrl("appeal");
    public static final String SUBSCRIBE_URL = webUrl("subscribe");
    public static final String SUBSCRIBE_SERVE_URL = webUrl("subscribe_serve");
    public static final String MOBILE_ACCOUNT_URL = webUrl("mobile_account");
    public static final String VERIFY_GOODS_URL = webUrl("verify_goods");

    private static String webUrl(String page) {
        String base;
        try {
            base = NetSZServiceFactory.baseUrl();
        } catch (IllegalStateException e) {
            base = null; // no application context yet
        }
        // For example, base "x/" gives "x/web/appeal". baseUrl always ends in "/", so no separator
        // is added here.
        return (base == null ? "/" : base) + "web/" + page;
    }

    /** The query parameters of a link as string extras. */
    public static Bundle parseParams(Uri uri) {
        Bundle bundle = new Bundle();
        // Uri.getQueryParameterNames throws on opaque URIs such as "mailto:", so those links, like
        // null, give an empty bundle.
        if (uri == null || uri.isOpaque()) {
            return bundle;
        }
        for (String name : uri.getQueryParameterNames()) {
            // getQueryParameter returns only the first value, so a repeated name keeps its first
            // occurrence.
            bundle.putString(name, uri.getQueryParameter(name));
        }
        return bundle;
    }
}
