/*
 * Subscriber that forwards a SubscribeStatus result to the view of the CheckPrepaySubPresenter it
 * is given. On a network error it tells that view to show the prepay-checking state instead.
 */
package com.youzan.cashier.order.common.presenter.placeorder;

import com.youzan.cashier.core.http.entity.SubscribeStatus;
import com.youzan.mobile.zannet.exception.NetException;
import com.youzan.mobile.zannet.subscriber.NetSilentSubscriber;

class CheckPrepaySubPresenter$1 extends NetSilentSubscriber<SubscribeStatus> {
    CheckPrepaySubPresenter presenter;

    CheckPrepaySubPresenter$1(CheckPrepaySubPresenter extern) {
        super();
        presenter = extern;
    }

    public void handleStatus(SubscribeStatus status) {
        // Reads presenter.view at call time, so a view must already be attached when results
        // arrive.
        presenter.view.showSubscribeStatus(status);
    }

    @Override
    public void onNetError(NetException e) {
        super.onNetError(e);
        presenter.view.showPrepayChecking();
    }

    @Override
    public void onNext(SubscribeStatus status) {
        handleStatus(status);
    }
}
