/*
 * Presenter for value card recharge that holds the recharge view and a CompositeSubscription;
 * detachView cancels pending requests but keeps the composite reusable.
 */
package com.youzan.cashier.core.presenter.prepay;

import android.support.annotation.NonNull;

import com.youzan.cashier.base.IPresenter;
import com.youzan.cashier.base.IView;

import rx.subscriptions.CompositeSubscription;

/**
 * Summary: 储值卡充值
 */
public class ValueCardRechargePresenter implements IPresenter<ValueCardRechargePresenter.IValueCardRechargeView> {
    /**
     * Package-private so that ValueCardRechargePresenter$1, in this package, can call the recharge
     * callbacks through presenter.view.
     */
    IValueCardRechargeView view;
    private CompositeSubscription subscriptions;

    public ValueCardRechargePresenter() {
        subscriptions = new CompositeSubscription();
    }


    @Override
    public void detachView() {
        subscriptions.clear();
    }

    @Override
    public void attachView(@NonNull IValueCardRechargeView view) {
        this.view = view;
    }

    public interface IValueCardRechargeView extends IView {
        void onRechargeFailed();

        void onRechargeSucceeded();
    }
}
