/*
 * Drives value-card payment. bindAmountView starts a 60-second countdown on a text view, and
 * bindBalanceView cancels it and restores the button. loadOrder, payOrder and refreshOrder each
 * send one network request whose outcome goes to the view. The view must be set before any of
 * these, since subscribers are built from its context and the timer calls it on every tick.
 * Requests join one composite that unsubscribe clears along with the separate subscription field;
 * the timer is stopped only in bindBalanceView.
 */
package com.youzan.cashier.order.common.presenter.payment;

import android.os.CountDownTimer;
import android.support.annotation.NonNull;
import android.widget.TextView;

import com.youzan.cashier.core.R;
import com.youzan.cashier.core.http.CheckPayDiagnoseResult;
import com.youzan.cashier.core.http.entity.Order;
import com.youzan.cashier.core.http.entity.PayResult;
import com.youzan.cashier.core.http.task.PayTask;
import com.youzan.cashier.core.presenter.payment.RemoteOrder;
import com.youzan.cashier.order.common.presenter.payment.interfaces.IValuePayContract;
import com.youzan.mobile.zannet.exception.NetException;
import com.youzan.mobile.zannet.subscriber.NetProgressSubscriber;

import rx.Subscription;
import rx.functions.Func1;
import rx.subscriptions.CompositeSubscription;

public class ValuePayPresenter implements IValuePayContract.IValuePayPresenter {

    private CompositeSubscription subscriptions = new CompositeSubscription();
    private IValuePayContract.IValuePayView view;
    private CountDownTimer countDownTimer;
    /**
     * Held apart from the composite; unsubscribe ends it only when it has been assigned.
     */
    private Subscription subscription;

    @Override
    public void unsubscribe() {
        // The null checks let unsubscribe run whether or not subscription was ever assigned.
        if (subscriptions != null) {
            subscriptions.clear();
        }
        if (subscription != null) {
            subscription.unsubscribe();
        }
    }

    @Override
    public void bindAmountView(final TextView textView) {
        // The button starts disabled with the waiting text and is enabled again only in onFinish
        // or bindBalanceView.
        textView.setText(R.string.login_wait_sixth_second);
        textView.setEnabled(false);
        // 60,000 ms total with 1,000 ms ticks; each call starts a new timer, and only the newest
        // one is stored in countDownTimer.
        countDownTimer = new CountDownTimer(60 * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                view.showRetry();
                // Whole seconds left, rounded down: 59,400 ms shows as 59s.
                textView.setText(millisUntilFinished / 1000 + "s");
            }

            @Override
            public void onFinish() {
                view.showTimeout();
                textView.setText(R.string.get_verification_code);
                textView.setEnabled(true);
            }
        }.start();
    }

    @Override
    public void loadOrder(Order order) {
        subscriptions.add(
                new PayTask().checkPayDiagnose(order)
                        .filter(new Func1<CheckPayDiagnoseResult, Boolean>() {
                            @Override
                            public Boolean call(CheckPayDiagnoseResult checkPayDiagnoseResult) {
                                return checkPayDiagnoseResult != null;
                            }
                        })
                        .subscribe(new NetProgressSubscriber(view.getContext()) {
                            public void handleDiagnose(CheckPayDiagnoseResult checkPayDiagnoseResult) {
                                view.showStatus(checkPayDiagnoseResult.status);
                            }

                            @Override
                            public void onError(NetException e) {
                                super.onError(e);
                                // A network error shows the empty state in place of a status,
                                // after the base handling.
                                view.showEmpty();
                            }

                            @Override
                            public void onNext(Object o) {
                                handleDiagnose((CheckPayDiagnoseResult) o);
                            }
                        })
        );

    }

    @Override
    public void payOrder(Order order, String token) {
        subscriptions.add(
                RemoteOrder.newInstance().withOrderNo(order.orderNo)
                        .payWithValueCard(order, token)
                        .subscribe(new NetProgressSubscriber(view.getContext()) {
                            public void handlePayResult(PayResult payResult) {
                                // A null result and a false result flag both count as failure;
                                // network errors get only the base subscriber handling.
                                if (payResult != null && payResult.result) {
                                    view.onPaySuccess();
                                } else {
                                    view.onPayFail();
                                }
                            }

                            @Override
                            public void onNext(Object o) {
                                handlePayResult((PayResult) o);
                            }
                        })
        );
    }

    @Override
    public void refreshOrder(Order order) {
        subscriptions.add(
                new PayTask().refreshOrder(order)
                        .subscribe(new NetProgressSubscriber<Object>(view.getContext()) {
                            @Override
                            public void onError(NetException e) {
                                super.onError(e);
                                view.showError(e);
                            }

                            @Override
                            public void onNext(Object refreshOrderResult) {
                                view.showSuccess();
                            }
                        })
        );
    }


    @Override
    public void bindBalanceView(final TextView textView) {
        {
            // Cancelling and clearing the field stops further ticks; with no timer running, only
            // the view and button reset happens.
            if (countDownTimer != null) {
                countDownTimer.cancel();
                countDownTimer = null;
            }
            // The same reset that onFinish does, applied at once.
            view.showTimeout();
            textView.setText(R.string.get_verification_code);
            textView.setEnabled(true);
        }
    }

    @Override
    public void setView(@NonNull IValuePayContract.IValuePayView view) {
        this.view = view;
    }

}
