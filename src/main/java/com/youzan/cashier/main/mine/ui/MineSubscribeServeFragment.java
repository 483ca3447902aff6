/*
 * Reports a url string to the Mine view of its MineActivity host through loadUrl, which stores the
 * string and passes it to showMessage. onViewCreated reports the subscription history url.
 * Becoming hidden or finishing reports an empty string, and restore reports the stored value
 * again.
 */
package com.youzan.cashier.main.mine.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.youzan.cashier.core.http.entity.SubscribeStatus;
import com.youzan.cashier.core.web.ZanWebViewWrapFragment;
import com.youzan.cashier.main.mine.presenter.IMineView;

public class MineSubscribeServeFragment extends ZanWebViewWrapFragment {

    IMineView mineView = null;
    String url = null;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // onAttach runs before onViewCreated, so mineView is set before the first loadUrl call
        // uses it.
        mineView = ((MineActivity)activity).getMineView();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        url = SubscribeStatus.getHistoryUrl();
        mineView.showMessage(url);
    }

    @Override
    public void onHiddenChanged(boolean finish) {
        super.onHiddenChanged(finish);
        // The flag is true when the fragment has just been hidden; showing it again reports
        // nothing.
        if (finish) {
            loadUrl("");
        }
    }

    @Override
    public void finish() {
        super.finish();
        loadUrl("");
    }

    public void loadUrl(String url) {
        this.url = url;
        mineView.showMessage(url);
    }

    @Override
    public void restore(Bundle savedInstanceState) {
        super.restore(savedInstanceState);
        loadUrl(this.url);
    }
}
