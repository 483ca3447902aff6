package com.youzan.cashier.core.web;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.youzan.cashier.base.BaseFragment;

/**
 * A fragment that is one WebView: it opens the page of the "WEB_VIEW_URL" argument, if any, and
 * any page given to showPage; links open inside it.
 */
public class ZanWebViewWrapFragment extends BaseFragment {

    public static final String WEB_VIEW_URL = "WEB_VIEW_URL";

    private WebView webView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        webView = new WebView(inflater.getContext());
        webView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient makes links load inside this WebView instead of leaving for a
        // browser.
        webView.setWebViewClient(new WebViewClient());
        return webView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // No arguments or an empty url leave the WebView blank.
        String url = getArguments() == null ? null : getArguments().getString(WEB_VIEW_URL);
        if (!TextUtils.isEmpty(url)) {
            showPage(url);
        }
    }

    /** Opens the page; an empty url leaves the current one. */
    public void showPage(String url) {
        // Does nothing before onCreateView or after onDestroyView, since webView is null then.
        if (webView != null && !TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        }
    }

    public WebView getWebView() {
        return webView;
    }

    @Override
    public void onDestroyView() {
        if (webView != null) {
            // Destroyed and dropped with its view, so the next view gets a new WebView.
            webView.destroy();
            webView = null;
        }
        super.onDestroyView();
    }
}
