/*
 * Runs a code lookup and hands its result to the view. attachView must come before queryCoupon,
 * since the subscriber reads view for its context and its callbacks. Each lookup's subscription
 * joins one CompositeSubscription, and detach clears it so pending lookups stop reaching the view.
 */
package com.youzan.cashier.coupon.common.presenter;

import android.support.annotation.NonNull;

import com.youzan.cashier.base.IPresenter;
import com.youzan.cashier.core.http.entity.CouponListEntity;
import com.youzan.cashier.core.http.task.CouponTask;
import com.youzan.cashier.core.presenter.coupon.interfaces.IScanCouponView;
import com.youzan.mobile.zannet.exception.NetException;
import com.youzan.mobile.zannet.subscriber.NetProgressSubscriber;

import rx.subscriptions.CompositeSubscription;

/** Looks up the coupon of a scanned code; the view gets the coupon (showCoupons) or the reason (showError). */
public class ScanCouponPresenter implements IPresenter<IScanCouponView> {

    private final CompositeSubscription subscriptions = new CompositeSubscription();
    private IScanCouponView view;

    @Override
    public void attachView(@NonNull IScanCouponView view) {
        this.view = view;
    }

    @Override
    public void detach() {
        // clear unsubscribes every held subscription but leaves the composite usable, so
        // queryCoupon still works after a later attachView.
        subscriptions.clear();
    }

    public void queryCoupon(String code) {
        subscriptions.add(new CouponTask().queryCoupons(code)
                .subscribe(new NetProgressSubscriber<CouponListEntity>(view.getContext()) {
                    @Override
                    public void onNext(CouponListEntity coupon) {
                        view.showCoupons(coupon);
                    }

                    @Override
                    public void onNetError(NetException e) {
                        // A NetException's message is what the view shows as the reason.
                        view.showError(e.getMessage());
                    }
                }));
    }
}
