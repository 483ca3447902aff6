/*
 * Presenter holding the cancel-pay view and a PayTask, with one composite of network subscriptions
 * that unsubscribe clears.
 */
package com.youzan.cashier.order.common.presenter.payment;

import android.support.annotation.NonNull;

import com.youzan.cashier.core.http.task.PayTask;
import com.youzan.cashier.order.common.presenter.payment.interfaces.ICancelPayContract;

import rx.subscriptions.CompositeSubscription;

public class CancelPayPresenter implements ICancelPayContract.ICancelPayPresenter {

    /**
     * Package-visible so the CancelPayPresenter$1 subscriber can reach it as presenter.view.
     */
    ICancelPayContract.ICancelPayView view;

    private CompositeSubscription subscriptions = new CompositeSubscription();
    private PayTask payTask = new PayTask();

    @Override
    public void unsubscribe() {
        // clear() unsubscribes every member but leaves the composite usable for later requests.
        subscriptions.clear();
    }

    @Override
    public void setView(@NonNull ICancelPayContract.ICancelPayView view) {
        this.view = view;
    }
}
