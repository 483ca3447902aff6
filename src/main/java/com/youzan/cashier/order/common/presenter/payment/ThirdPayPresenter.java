/*
 * Presenter holding the third-party pay view, a PayTask, a pay code field and a composite of
 * network subscriptions that unsubscribe clears.
 */
package com.youzan.cashier.order.common.presenter.payment;

import android.support.annotation.NonNull;

import com.youzan.cashier.core.http.task.PayTask;
import com.youzan.cashier.order.common.presenter.payment.interfaces.IThirdPayContract;

import rx.subscriptions.CompositeSubscription;

public class ThirdPayPresenter implements IThirdPayContract.IThirdPayPresenter {

    /**
     * Package-visible so the ThirdPayPresenter$1 and ThirdPayPresenter$2 subscribers can reach it
     * as presenter.view.
     */
    IThirdPayContract.IThirdPayView view;

    private String payCode = "";
    private CompositeSubscription subscriptions = new CompositeSubscription();
    private PayTask payTask = new PayTask();

    @Override
    public void unsubscribe() {
        subscriptions.clear();
    }

    @Override
    public void setView(@NonNull IThirdPayContract.IThirdPayView view) {
        this.view = view;
    }
}
