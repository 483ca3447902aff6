/*
 * Silent network subscriber that, on each successful response, saves its token field into shared
 * preferences under a fixed key.
 */
package com.youzan.cashier.core.presenter.prepare;

import com.youzan.cashier.core.data.BaseSharedPreferences;
import com.youzan.mobile.zannet.subscriber.NetSilentSubscriber;

class UpDeviceInfoPresenter$2 extends NetSilentSubscriber<Object> {

    String token;

    @Override
    public void onNext(Object object) {
        BaseSharedPreferences.getInstance().putString("tongdun_token", token);
    }
}
