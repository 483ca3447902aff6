/*
 * Loads a coupon's detail, its QR code and an exchange code result through CouponTask and hands
 * each to the view. The task, subscription container and error-toast helper are created in the
 * constructor and shared by all three loads. attachView must be called before any load, because
 * each one reads the view. Detail and code-result loads share one NetErrorToastUtil, so errors
 * recorded by one are seen by the next shouldToast() check of either, and a success in either
 * resets it.
 */
package com.youzan.cashier.coupon.common.presenter;

import android.support.annotation.NonNull;

import com.youzan.cashier.core.http.entity.CodeAndMsgResult;
import com.youzan.cashier.core.http.entity.CouponDetailEntity;
import com.youzan.cashier.core.http.entity.CouponGroupQrCode;
import com.youzan.cashier.core.http.subscriber.NetToastSubscriber;
import com.youzan.cashier.core.util.NetErrorToastUtil;
import com.youzan.cashier.coupon.common.presenter.interfaces.ICouponDetailContract;
import com.youzan.cashier.coupon.common.service.CouponTask;
import com.youzan.mobile.zannet.exception.NetException;
import com.youzan.mobile.zannet.subscriber.NetSilentSubscriber;

import rx.functions.Func1;
import rx.subscriptions.CompositeSubscription;

public class CouponDetailPresenter implements ICouponDetailContract.ICouponDetailPresenter {

    private CouponTask couponTask;
    private CompositeSubscription subscriptions;
    ICouponDetailContract.ICouponDetailView view;
    private NetErrorToastUtil errorToastUtil;

    public CouponDetailPresenter(){
        couponTask = new CouponTask();
        subscriptions = new CompositeSubscription();
        errorToastUtil = NetErrorToastUtil.create();
    }

    @Override
    public void detach() {
        // clear() cancels pending loads but leaves the container reusable, so the presenter can
        // load again after detach.
        subscriptions.clear();
    }

    @Override
    public void loadDetail(int couponId) {
        subscriptions.add(
            couponTask.getCouponDetail(couponId)
            .subscribe(new NetToastSubscriber<CouponDetailEntity>(view.getContext(),
                    errorToastUtil.shouldToast()) {
                @Override
                public void onNext(final CouponDetailEntity data) {
                    view.showDetail(data);
                    // A success resets the error record that recordError builds up on failures.
                    errorToastUtil.reset();
                }
                @Override
                public void onNetError(NetException e) {
                    // The subscriber's own error handling runs first, then the failure is recorded
                    // for later shouldToast() checks.
                    super.onNetError(e);
                    errorToastUtil.recordError(e);
                }
            })
        );
    }

    @Override
    public void loadQrCode(int couponId, int breakWidth, int breakHeight, final int width, final int height) {
        subscriptions.add(
                couponTask.getQrCode(couponId, breakWidth, breakHeight)
                        .filter(new Func1<CouponGroupQrCode, Boolean>() {
                            @Override
                            public Boolean call(CouponGroupQrCode couponGroupQrCode) {
                                return couponGroupQrCode != null;
                            }
                        })
                        .subscribe(new NetSilentSubscriber<CouponGroupQrCode>() {
                            @Override
                            public void onNext(CouponGroupQrCode data) {
                                view.showQrCode(data, width, height);
                            }
                        })
        );
    }

    @Override
    public void attachView(@NonNull ICouponDetailContract.ICouponDetailView view) {
        this.view = view;
    }

    @Override
    public void loadCodeResult(int exchangeId) {
        subscriptions.add(
                couponTask.getCodeResult(exchangeId)
                        .subscribe(new NetToastSubscriber<CodeAndMsgResult>(view.getContext(), errorToastUtil.shouldToast()) {
                            @Override
                            public void onNext(CodeAndMsgResult data) {
                                view.showCodeResult(data);
                                errorToastUtil.reset();
                            }

                            @Override
                            public void onNetError(NetException e) {
                                super.onNetError(e);
                                errorToastUtil.recordError(e);
                            }
                        })
        );
    }

}
