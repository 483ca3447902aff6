/*
 * Runs a card-swipe payment and reports its outcome. swipeCard sends the auth code and amount and
 * shows the returned pay info. uploadPayResult sends one PayResultParam as a JSON array and tells
 * the view whether the server accepted it, or false on a network error. Both requests go through
 * NetSchedulerTransformer, need setView first for the subscriber's context, and join the composite
 * that unsubscribe clears.
 */
package com.youzan.cashier.order.common.presenter.payment;

import android.support.annotation.NonNull;

import com.google.gson.Gson;
import com.youzan.cashier.core.data.param.PayResultParam;
import com.youzan.cashier.core.http.entity.PayResult;
import com.youzan.cashier.core.http.response.SimpleBooleanResponse;
import com.youzan.cashier.core.http.task.PayTask;
import com.youzan.cashier.order.common.presenter.payment.interfaces.ISwipeCardContract;
import com.youzan.mobile.zannet.exception.NetException;
import com.youzan.mobile.zannet.subscriber.NetProgressSubscriber;
import com.youzan.mobile.zannet.transformer.NetSchedulerTransformer;

import java.util.Collections;

import rx.subscriptions.CompositeSubscription;

public class SwipeCardPresenter implements ISwipeCardContract.ISwipeCardPresenter {

    ISwipeCardContract.ISwipeCardView view;

    private CompositeSubscription subscriptions = new CompositeSubscription();

    @Override
    public void unsubscribe() {
        subscriptions.clear();
    }

    @Override
    public void setView(@NonNull ISwipeCardContract.ISwipeCardView view) {
        this.view = view;
    }

    public void swipeCard(String authCode, long customerMoney) {
        // A new PayTask is made for each call, so nothing is kept between swipes.
        PayTask payTask = new PayTask();

        subscriptions.add(payTask.swipeCardPay(authCode, customerMoney)
                .compose(new NetSchedulerTransformer())
                .subscribe(new NetProgressSubscriber(view.getContext()) {
                    public void handleResult(PayResult payResult) {
                        // Only payInfo from the result is shown; errors get only the base
                        // subscriber handling.
                        view.showPayInfo(payResult.payInfo);
                    }

                    @Override
                    public void onNext(Object o) {
                        handleResult((PayResult) o);
                    }
                }));
    }

    public void uploadPayResult(final PayResultParam resultParam) {
        // Wrapping the param in a one-element list makes Gson emit a JSON array like [{...}]
        // rather than a bare object.
        subscriptions.add(new PayTask().uploadPayResult(new Gson().toJson(Collections.singletonList(resultParam)))
                .compose(new NetSchedulerTransformer())
                .subscribe(new NetProgressSubscriber(view.getContext()) {
                    public void handleResponse(SimpleBooleanResponse simpleBooleanResponse) {
                        // The response's own boolean tells whether the server took the result.
                        view.onPayResultReported(resultParam, simpleBooleanResponse.result);
                    }

                    @Override
                    public void onError(NetException netException) {
                        super.onError(netException);
                        // The view is also called on failure, with false, after the base error
                        // handling.
                        view.onPayResultReported(resultParam, false);
                    }

                    @Override
                    public void onNext(Object o) {
                        handleResponse((SimpleBooleanResponse) o);
                    }
                }));
    }
}
