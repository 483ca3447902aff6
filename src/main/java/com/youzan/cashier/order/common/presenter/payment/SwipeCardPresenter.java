package com.youzan.cashier.order.common.presenter.payment;

import android.support.annotation.NonNull;

import com.youzan.cashier.core.http.entity.PayResult;
import com.youzan.cashier.core.http.task.PayTask;
import com.youzan.cashier.order.common.presenter.payment.interfaces.ISwipeCardContract;
import com.youzan.mobile.zannet.subscriber.NetProgressSubscriber;
import com.youzan.mobile.zannet.transformer.NetSchedulerTransformer;

import rx.subscriptions.CompositeSubscription;

/**
 * Presenter for card payment with an auth code.
 */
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

    /**
     * A new PayTask is made per call, so calls share no task state.
     */
    public void swipeCard(String authCode, long customerMoney) {
        PayTask payTask = new PayTask();

        subscriptions.add(payTask.swipeCardPay(authCode, customerMoney)
                .compose(new NetSchedulerTransformer())
                .subscribe(new NetProgressSubscriber(view.getContext()) {
                    public void handleResult(PayResult payResult) {
                        // Only the pay info is shown; what the view does with it decides the next
                        // step.
                        view.showPayInfo(payResult.payInfo);
                    }

                    @Override
                    public void onNext(Object o) {
                        handleResult((PayResult) o);
                    }
                }));
    }
}
