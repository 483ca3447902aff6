/*
 * Runs a fast refund for an order and reports the server's result to the attached view. refund
 * wraps RefundTask.fastRefund in a progress subscriber and adds the subscription to a
 * CompositeSubscription, which detachView clears without closing it.
 */
package com.youzan.cashier.core.presenter.returnOrder;

import android.support.annotation.NonNull;

import com.youzan.cashier.core.http.entity.ReturnCashEntity;
import com.youzan.cashier.core.http.task.RefundTask;
import com.youzan.cashier.core.presenter.returnOrder.interfaces.IFastRefundContract;
import com.youzan.mobile.zannet.exception.NetException;
import com.youzan.mobile.zannet.subscriber.NetProgressSubscriber;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

/**
 * Summary: 快速退款
 */
public class FastRefundPresenter implements IFastRefundContract.IFastRefundPresenter {

    IFastRefundContract.IFastRefundView view;
    private CompositeSubscription subscriptions;

    public FastRefundPresenter() {
        subscriptions = new CompositeSubscription();
    }

    /**
     * 解除订阅
     */
    @Override
    public void detachView() {
        subscriptions.clear();
    }

    @Override
    public void attachView(@NonNull IFastRefundContract.IFastRefundView view) {
        this.view = view;
    }

    /**
     * 退款
     */
    public void refund(long orderNo, int orderType, int canReturnMoneyCent, String remark) {
        // Built with view.getContext() at call time, so the view must be attached before refund is
        // called.
        final NetProgressSubscriber<ReturnCashEntity> subscriber = new NetProgressSubscriber<ReturnCashEntity>(view.getContext()) {

            @Override
            public void onNext(ReturnCashEntity entity) {
                view.onRefundSuccess(entity);
            }

            @Override
            public void onError(NetException e) {
                // super.onError runs first, so the base subscriber's own error handling happens
                // before the view's failure callback receives the exception.
                super.onError(e);
                view.onRefundFailed(e);
            }
        };

        final Subscription subscription = new RefundTask().fastRefund(orderNo, orderType, canReturnMoneyCent, remark)
                .subscribe(subscriber);

        subscriptions.add(subscription);
    }

}
