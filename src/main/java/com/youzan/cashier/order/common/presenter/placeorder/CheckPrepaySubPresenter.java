/*
 * Holds the view for the prepay check, which CheckPrepaySubPresenter$1 reads directly through the
 * package-private field, and clears its subscriptions on destroy.
 */
package com.youzan.cashier.order.common.presenter.placeorder;

import android.support.annotation.NonNull;

import com.youzan.cashier.order.common.presenter.placeorder.interfaces.ICheckOpenPrepayContract;

import rx.subscriptions.CompositeSubscription;

public class CheckPrepaySubPresenter implements ICheckOpenPrepayContract.ICheckOpenPrepayPresenter {
    ICheckOpenPrepayContract.ICheckOpenPrepayView view;
    private CompositeSubscription subscriptions = new CompositeSubscription();

    @Override
    public void destroy() {
        // clear() unsubscribes the current subscriptions but, unlike unsubscribe(), leaves the
        // composite usable for later additions.
        subscriptions.clear();
    }

    @Override
    public void attachView(@NonNull ICheckOpenPrepayContract.ICheckOpenPrepayView view) {
        this.view = view;
    }
}
