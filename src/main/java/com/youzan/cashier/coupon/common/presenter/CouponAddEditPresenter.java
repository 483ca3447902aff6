/*
 * Sends coupon create and update requests through CouponTask and tells the view when each
 * succeeds. attachView must come first, because it creates the subscription container and the task
 * that addCoupon and updateCoupon use. detach clears pending requests and drops the task, so any
 * further add or update needs another attachView.
 */
package com.youzan.cashier.coupon.common.presenter;

import android.support.annotation.NonNull;

import com.youzan.cashier.core.http.entity.CouponDetailEntity;
import com.youzan.cashier.coupon.common.presenter.interfaces.ICouponAddEditContract;
import com.youzan.cashier.coupon.common.service.CouponTask;
import com.youzan.mobile.zannet.subscriber.NetProgressSubscriber;

import rx.subscriptions.CompositeSubscription;

public class CouponAddEditPresenter implements ICouponAddEditContract.CouponAddEditPresenter{

    private ICouponAddEditContract.CouponAddEditView view;
    private CompositeSubscription subscriptions;
    private CouponTask couponTask;

    @Override
    public void detach() {
        // clear() cancels pending requests but keeps the container usable; attachView replaces it
        // in any case.
        subscriptions.clear();
        couponTask = null;
    }

    @Override
    public void addCoupon(CouponDetailEntity couponDetail) {
        subscriptions.add(
                couponTask.addCoupon(couponDetail)
                .subscribe(new NetProgressSubscriber<Object>(view.getContext()) {
                    @Override
                    public void onNext(Object o) {
                        view.onCouponAdded();
                    }
                })
        );
    }

    @Override
    public void attachView(@NonNull ICouponAddEditContract.CouponAddEditView view) {
        this.view = view;
        this.subscriptions = new CompositeSubscription();
        this.couponTask = new CouponTask();
    }

    @Override
    public void updateCoupon(CouponDetailEntity couponDetail) {
        subscriptions.add(
                couponTask.updateCoupon(couponDetail)
                        .subscribe(new NetProgressSubscriber<Object>(view.getContext()) {
                            @Override
                            public void onNext(Object o) {
                                view.onCouponUpdated();
                            }
                        })
        );
    }
}
