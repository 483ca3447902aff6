/*
 * Silent network subscriber that acts only on error: when the presenter judges the error code
 * calls for it, all shared preferences are wiped.
 */
package com.youzan.cashier.core.presenter.prepare;

import com.youzan.cashier.core.data.BaseSharedPreferences;
import com.youzan.mobile.zannet.exception.NetException;
import com.youzan.mobile.zannet.subscriber.NetSilentSubscriber;

class PreparePresenter$1 extends NetSilentSubscriber<Object> {

    PreparePresenter presenter;

    @Override
    public void onError(NetException e) {
        if (presenter.shouldClearPreferences(e.code)) {
            BaseSharedPreferences.getInstance().clear();
        }
    }
}
