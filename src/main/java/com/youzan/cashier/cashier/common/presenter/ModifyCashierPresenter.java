/*
 * Renames a cashier through a fresh CashierTask and passes the outcome to the attached view.
 * attachView must come before modifyCashierName, because the subscriber reads the view context and
 * calls the view. Only the latest request's subscription is kept, in one field, and release
 * unsubscribes that one if it is present.
 */
package com.youzan.cashier.cashier.common.presenter;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.youzan.cashier.cashier.common.presenter.interfaces.IModifyCashierContract;
import com.youzan.cashier.cashier.common.service.CashierTask;
import com.youzan.mobile.zannet.exception.NetException;
import com.youzan.mobile.zannet.subscriber.NetAlertSubscriber;

import rx.Subscription;

public class ModifyCashierPresenter implements IModifyCashierContract.IModifyCashierPresenter {

    private Subscription subscription;
    private IModifyCashierContract.IModifyCashierView view;

    @Override
    public void release() {
        if (subscription != null) {
            subscription.unsubscribe();
        }
    }

    @Override
    public void attachView(@NonNull IModifyCashierContract.IModifyCashierView view) {
        this.view = view;
    }

    public void modifyCashierName(String cashierName, long cashierId) {
        // A null or empty name sends no request and leaves the stored subscription unchanged.
        if (!TextUtils.isEmpty(cashierName)) {
            subscription = new CashierTask().modifyCashierName(cashierName, cashierId)
                .subscribe(new NetAlertSubscriber<Object>(view.getContext()) {

                    @Override
                    public void onNetError(NetException exception) {
                        super.onNetError(exception);
                        view.setLoading(false);
                    }

                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                        view.onModifyCompleted();
                    }

                    @Override
                    public void onNext(Object response) {
                        view.onModifySuccess();
                        view.setLoading(false);
                    }
                });
        }
    }
}
