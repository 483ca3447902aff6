/*
 * Hosts the web page in a full-screen frame whose id is android.R.id.custom, so that the fragment
 * controller can place ZanWebViewWrapFragment into it. The fragment gets a copy of the launching
 * intent's extras as its arguments.
 */
package com.youzan.cashier.core.web;

import android.os.Bundle;
import android.widget.FrameLayout;

import com.youzan.cashier.base.AbsBaseActivity;

/** Shows the web page of the "WEB_VIEW_URL" extra in a ZanWebViewWrapFragment. */
public class ZanWebViewActivity extends AbsBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout content = new FrameLayout(this);
        content.setId(android.R.id.custom);
        setContentView(content);
        // On recreation the fragment manager restores the fragment that is already attached, so
        // adding one here would stack a second web view.
        if (savedInstanceState == null) {
            Bundle args = getIntent().getExtras() != null ? new Bundle(getIntent().getExtras()) : new Bundle();
            getFragmentController().showFragment(ZanWebViewWrapFragment.class, android.R.id.custom, args);
        }
    }
}
