/*
 * Forwards a Boolean network result to the presenter's binding view, calling onBindSuccess only
 * when the result is true.
 */
package com.youzan.cashier.device.common.presenter;

import com.youzan.mobile.zannet.subscriber.NetAlertSubscriber;

class BindingResultSubscriber extends NetAlertSubscriber<Boolean> {
    DevicePresenter presenter;

    public void handleResult(Boolean result) {
        // False does nothing; presenter and its bindingView must both be set before a result
        // arrives.
        if (result) {
            presenter.bindingView.onBindSuccess();
        }
    }

    @Override
    public void onNext(Boolean result) {
        handleResult(result);
    }

    protected BindingResultSubscriber() {
        super(null);
    }
}
