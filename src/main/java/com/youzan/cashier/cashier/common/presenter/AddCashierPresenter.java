/*
 * Presenter behind the add-cashier screen: it asks CashierTask for a shop QR image and for a phone
 * invitation, then reports results back to the attached view. attachView must run before
 * loadQrCode or inviteByPhone, because both read the view's context when subscribing and call the
 * view in onNext. Every request subscription goes into one CompositeSubscription, so release
 * cancels all pending requests at once.
 */
package com.youzan.cashier.cashier.common.presenter;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.youzan.cashier.cashier.common.presenter.interfaces.IAddCashierContract;
import com.youzan.cashier.cashier.common.service.CashierTask;
import com.youzan.cashier.core.http.entity.QrInfoEntity;
import com.youzan.mobile.zannet.subscriber.NetProgressSubscriber;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

public class AddCashierPresenter implements IAddCashierContract.IAddCashierPresenter {

    private CashierTask cashierTask = new CashierTask();
    /**
     * Once release has unsubscribed this set, RxJava unsubscribes anything added to it later
     * straight away, so requests made after release never deliver.
     */
    private CompositeSubscription subscriptions = new CompositeSubscription();
    private IAddCashierContract.IAddCashierView view;

    @Override
    public void release() {
        subscriptions.unsubscribe();
    }

    @Override
    public void loadQrCode(int size) {
        // Negative sizes fall back to 250, so loadQrCode(-1) requests size 250; zero passes
        // through unchanged.
        if (size < 0) {
            size = 250;
        }
        final int finalSize = size;
        Subscription subscription = cashierTask.getQrInfo(finalSize)
                .subscribe(new NetProgressSubscriber<QrInfoEntity>(view.getContext()) {
                    @Override
                    public void onNext(QrInfoEntity response) {
                        // Only the qrUrl field reaches the view; errors are left to
                        // NetProgressSubscriber.
                        view.showQrCode(response.qrUrl);
                    }
                });
        subscriptions.add(subscription);
    }

    @Override
    public void attachView(@NonNull IAddCashierContract.IAddCashierView view) {
        this.view = view;

    }

    @Override
    public void inviteByPhone(String phone) {
        // A null or empty phone sends no request and calls nothing on the view.
        if (!TextUtils.isEmpty(phone)) {
            Subscription subscription = cashierTask.invitCashierByPhone(phone)
                    .subscribe(new NetProgressSubscriber<Object>(view.getContext()) {

                        @Override
                        public void onNext(Object response) {
                            view.onInviteSuccess();
                        }
                    });
            subscriptions.add(subscription);
        }
    }
}
