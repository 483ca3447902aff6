package com.youzan.cashier.core.web;

import android.os.Bundle;

/** A web page shown like ZanWebViewActivity, titled with the "WEB_VIEW_TITLE" extra when given. */
public class SmallWebViewActivity extends ZanWebViewActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String title = getIntent().getStringExtra("WEB_VIEW_TITLE");
        // Without the extra, the title stays as ZanWebViewActivity leaves it.
        if (title != null) {
            setTitle(title);
        }
    }
}
