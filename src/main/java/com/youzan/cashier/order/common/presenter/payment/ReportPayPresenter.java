/*
 * setView must be called before reportPay, because the progress subscriber takes the view's
 * context. The order number, pay type and pay info go to RemoteOrder. A reply whose result is
 * false, a null reply and an error all leave the view untouched. unsubscribe clears pending
 * reports but keeps the presenter usable.
 */
package com.youzan.cashier.order.common.presenter.payment;

import android.support.annotation.NonNull;

import com.youzan.cashier.core.http.entity.Order;
import com.youzan.cashier.core.http.entity.PayResult;
import com.youzan.cashier.core.presenter.payment.RemoteOrder;
import com.youzan.cashier.order.common.presenter.payment.interfaces.IReportPayConstract;
import com.youzan.mobile.zannet.subscriber.NetProgressSubscriber;

import rx.subscriptions.CompositeSubscription;

/** Tells the server an order was paid by the given pay type; the view hears only of success. */
public class ReportPayPresenter implements IReportPayConstract.IReportPayPresenter {

    private IReportPayConstract.IReportPayView view;
    private CompositeSubscription subscriptions = new CompositeSubscription();

    @Override
    public void reportPay(Order order, int payType, String payInfo) {
        // Each call adds its own subscription, so two quick calls send two reports.
        subscriptions.add(RemoteOrder.newInstance().withOrderNo(order.orderNo)
                .reportPay(payType, payInfo)
                .subscribe(new NetProgressSubscriber<PayResult>(view.getContext()) {
                    @Override
                    public void onNext(PayResult result) {
                        if (result != null && result.result) {
                            view.onReportPaySuccess();
                        }
                    }
                }));
    }

    @Override
    public void unsubscribe() {
        subscriptions.clear();
    }

    @Override
    public void setView(@NonNull IReportPayConstract.IReportPayView view) {
        this.view = view;
    }
}
