package com.youzan.cashier.main.common.ui;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * A web page: the "WEB_VIEW_URL" extra, or the http(s) link routed here; "WEB_VIEW_TITLE" as title.
 */
public class SimpleWebViewActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String title = getIntent().getStringExtra("WEB_VIEW_TITLE");
        if (!TextUtils.isEmpty(title)) {
            setTitle(title);
        }
        WebView webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        setContentView(webView);
        String url = getIntent().getStringExtra("WEB_VIEW_URL");
        Uri data = getIntent().getData();
        if (TextUtils.isEmpty(url) && data != null) {
            url = data.toString();
        }
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        }
    }
}
