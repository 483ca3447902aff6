/*
 * Each pay path first records the order it waits for and registers this presenter as a RemoteOrder
 * listener, then sends the request while the view shows loading. A pay-code reply and any polled
 * status for the watched order both go to settle, which acts only on a true result. watchedOrderNo
 * is the shared state: statuses for other orders are ignored, and it is cleared once the order is
 * paid.
 */
package com.youzan.cashier.core.presenter.payment;

import com.youzan.cashier.core.http.entity.PayResult;
import com.youzan.cashier.core.http.entity.QrCode;
import com.youzan.cashier.core.presenter.payment.interfaces.IPayContract;
import com.youzan.mobile.zannet.exception.NetException;
import com.youzan.mobile.zannet.subscriber.NetSilentSubscriber;

import rx.subscriptions.CompositeSubscription;

/**
 * Pays an order by QR code or by the buyer's pay code. A payment that is not settled at once is
 * watched: the status checks that the screen polls through RemoteOrder report back here, and a
 * paid status ends the wait with onPaySuccess.
 */
public class PayPresenter implements IPayContract.IPayPresenter, RemoteOrder.PayStatusListener {

    /**
     * These fields are protected so subclasses such as RechargePresenter can reach the view and
     * the subscriptions.
     */
    protected IPayContract.IPayView view;
    protected final CompositeSubscription subscriptions = new CompositeSubscription();
    /**
     * The order whose status counts. It is null when nothing is awaited.
     */
    private String watchedOrderNo;

    @Override
    public void setView(IPayContract.IPayView view) {
        this.view = view;
    }

    @Override
    public void pay(String orderNo, long amount, int payType) {
        // Registering before the request goes out means a status polled while the QR code is still
        // loading is already heard.
        watch(orderNo, payType);
        view.onLoadingChanged(true);
        subscriptions.add(RemoteOrder.newInstance().withOrderNo(orderNo).payWithQrCode(amount, payType)
                .subscribe(new NetSilentSubscriber<QrCode>() {
                    @Override
                    public void onNext(QrCode qrCode) {
                        view.onLoadingChanged(false);
                        // A QR code does not settle the order. The presenter keeps waiting for
                        // onPayStatus.
                        view.showQrCode(qrCode);
                    }

                    @Override
                    public void onError(NetException e) {
                        super.onError(e);
                        view.onLoadingChanged(false);
                        view.onPayFail();
                    }
                }));
    }

    @Override
    public void payByCode(String orderNo, int payType, String payCode, long amount, String snapOrderNo) {
        watch(orderNo, payType);
        view.onLoadingChanged(true);
        subscriptions.add(RemoteOrder.newInstance().withOrderNo(orderNo)
                .payWithCode(payType, payCode, amount, snapOrderNo)
                .subscribe(new NetSilentSubscriber<PayResult>() {
                    @Override
                    public void onNext(PayResult result) {
                        view.onLoadingChanged(false);
                        // A pay-code reply may already be paid. If it is not, the watch stays open
                        // for polled statuses.
                        settle(result);
                    }

                    @Override
                    public void onError(NetException e) {
                        super.onError(e);
                        view.onLoadingChanged(false);
                        // On failure the listener stays registered and watchedOrderNo stays set.
                        view.onPayFail();
                    }
                }));
    }

    @Override
    public void startPay(String orderNo) {
        // This watches without sending anything. The value 0 is simply what onRequestStart
        // receives as payType.
        watch(orderNo, 0);
    }

    @Override
    public void onPayStatus(String orderNo, PayResult result) {
        // Example: while watching A, a status for B is ignored, and so is a status for A whose
        // result is false. A true status for A settles.
        if (orderNo != null && orderNo.equals(watchedOrderNo) && result != null && result.result) {
            settle(result);
        }
    }

    /** Paid ends the wait; anything else keeps the screen waiting for the paying party. */
    private void settle(PayResult result) {
        if (result != null && result.result) {
            watchedOrderNo = null;
            // CopyOnWriteArrayList iterates over a snapshot, so removing this listener from inside
            // the checkPayStatus loop does not disturb that loop.
            RemoteOrder.removePayStatusListener(this);
            view.onPaySuccess();
        }
    }

    private void watch(String orderNo, int payType) {
        watchedOrderNo = orderNo;
        // addIfAbsent keeps repeated pay calls from registering this presenter more than once.
        RemoteOrder.addPayStatusListener(this);
        view.onRequestStart(payType);
    }

    @Override
    public void unsubscribe() {
        // Unregistering here stops polled statuses from reaching this presenter's view after it is
        // torn down.
        RemoteOrder.removePayStatusListener(this);
        subscriptions.clear();
    }
}
