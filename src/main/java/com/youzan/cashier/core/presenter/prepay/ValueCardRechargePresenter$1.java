/*
 * Recharge result subscriber that forwards the outcome to its presenter's view: failure after the
 * base error handling has run, or success on each response.
 */
package com.youzan.cashier.core.presenter.prepay;

import com.youzan.mobile.zannet.exception.NetException;
import com.youzan.mobile.zannet.subscriber.NetProgressSubscriber;

class ValueCardRechargePresenter$1 extends NetProgressSubscriber<Object> {

    ValueCardRechargePresenter presenter;

    @Override
    public void onError(NetException e) {
        super.onError(e);
        presenter.view.onRechargeFailed();
    }

    @Override
    public void onNext(Object object) {
        presenter.view.onRechargeSucceeded();
    }

    protected ValueCardRechargePresenter$1() {
        super(null);
    }
}
