/*
 * Looks up coupons by a scanned bar code and reports the result to an IScanCouponView. Each search
 * adds its subscription to one CompositeSubscription. detach clears that composite, so pending
 * requests stop delivering results.
 */
package com.youzan.cashier.main.mine.presenter;

import android.support.annotation.NonNull;

import com.youzan.cashier.base.IPresenter;
import com.youzan.cashier.core.http.entity.CouponListEntity;
import com.youzan.cashier.core.http.task.CouponTask;
import com.youzan.cashier.core.presenter.coupon.interfaces.IScanCouponView;
import com.youzan.mobile.zannet.exception.NetException;
import com.youzan.mobile.zannet.subscriber.NetProgressSubscriber;

import rx.subscriptions.CompositeSubscription;

public class ScanCouponPresenter implements IPresenter<IScanCouponView> {

    /**
     * clear() on a CompositeSubscription unsubscribes its members but leaves the composite usable,
     * so searches still work after detach and re-attach.
     */
    private CompositeSubscription subscriptions = new CompositeSubscription();
    private IScanCouponView view;

    @Override
    public void detach() {
        subscriptions.clear();
    }

    @Override
    public void attachView(@NonNull IScanCouponView view) {
        this.view = view;
    }

    public void searchCoupon(String barCode) {
        // attachView must run first, because the subscriber is built from view.getContext() and a
        // null view throws here.
        subscriptions.add(new CouponTask().queryCoupons(barCode)
                .subscribe(new NetProgressSubscriber(view.getContext()) {

                    public void onCouponListLoaded(CouponListEntity couponListEntity) {
                        view.showCoupons(couponListEntity);
                    }

                    @Override
                    public void onNetError(NetException exception) {
                        // The base class reacts to the network error first; then the message is
                        // handed to the view.
                        super.onNetError(exception);
                        view.showError(exception.getMessage());
                    }

                    @Override
                    public void onNext(Object obj) {
                        // Each emitted item is cast to CouponListEntity. Any other type would
                        // throw ClassCastException.
                        onCouponListLoaded((CouponListEntity) obj);
                    }


                }));
    }
}
