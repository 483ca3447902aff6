/*
 * Sends refund requests through a RefundOrderTask and routes each outcome to the attached view.
 * attachView must come before requestRefund, because the subscriber is built from
 * view.getContext() and both callbacks call into the view. Each request's subscription joins a
 * CompositeSubscription so that destroy can cancel pending requests. destroy also drops the task,
 * so requestRefund must not be called after destroy.
 */
package com.youzan.cashier.bill.common.refund.presenter;

import android.support.annotation.NonNull;

import com.youzan.cashier.bill.common.refund.presenter.interfaces.IOrderRefundContract;
import com.youzan.cashier.bill.common.service.RefundOrderTask;
import com.youzan.cashier.core.http.entity.RefundOrderSelectInfo;
import com.youzan.cashier.core.http.entity.ReturnCashEntity;
import com.youzan.mobile.zannet.exception.NetException;
import com.youzan.mobile.zannet.subscriber.NetProgressSubscriber;

import rx.subscriptions.CompositeSubscription;

public class OrderRefundPresenter implements IOrderRefundContract.IOrderRefundPresenter {

    private IOrderRefundContract.IOrderRefundView view;
    private CompositeSubscription subscriptions = new CompositeSubscription();
    private RefundOrderTask refundTask = new RefundOrderTask();

    @Override
    public void destroy() {
        subscriptions.clear();
        refundTask = null;
    }

    @Override
    public void attachView(@NonNull IOrderRefundContract.IOrderRefundView view) {
        this.view = view;
    }

    @Override
    public void requestRefund(RefundOrderSelectInfo refundInfo) {
        // Each call adds its own subscription, so two quick calls send two requests. The view gets
        // one result or error callback for each request.
        subscriptions.add(refundTask.createReturnOrder(refundInfo)
                .subscribe(new NetProgressSubscriber<ReturnCashEntity>(view.getContext()) {
                    @Override
                    public void onNext(ReturnCashEntity data) {
                        view.showRefundResult(data);
                    }

                    @Override
                    public void onFailure(NetException exception) {
                        // The base subscriber's failure handling runs first, and only then is the
                        // view told. The exception itself never reaches the view.
                        super.onFailure(exception);
                        view.showRefundError();
                    }
                }));
    }
}
