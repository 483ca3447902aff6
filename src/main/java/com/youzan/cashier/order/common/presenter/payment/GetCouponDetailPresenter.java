/*
 * Presenter that keeps an IScanCouponView for coupon lookups and a composite of subscriptions that
 * unsubscribe clears.
 */
package com.youzan.cashier.order.common.presenter.payment;

import android.support.annotation.NonNull;

import com.youzan.cashier.base.IPresenter;
import com.youzan.cashier.core.presenter.coupon.interfaces.IScanCouponView;

import rx.subscriptions.CompositeSubscription;

public class GetCouponDetailPresenter implements IPresenter<IScanCouponView> {
    private CompositeSubscription subscriptions = new CompositeSubscription();
    /**
     * Package-visible so GetCouponDetailPresenter$1 can reach it as presenter.view.
     */
    IScanCouponView view;

    @Override
    public void unsubscribe() {
        subscriptions.clear();
    }

    @Override
    public void setView(@NonNull IScanCouponView view) {
        this.view = view;
    }
}
