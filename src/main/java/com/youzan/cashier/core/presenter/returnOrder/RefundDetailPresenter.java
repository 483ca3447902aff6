/*
 * Loads a return order's details and refunds it, driving the detail view with the results. Both
 * requests run through NetProgressSubscriber with the view's context and share one
 * NetErrorToastUtil. Its canShowToast value is read when each request starts; a success calls
 * reset and a failure passes the error to showError. Subscriptions go into a
 * CompositeSubscription. detachView clears them and drops both tasks, so loading and refunding
 * work only on a presenter that is not yet detached.
 */
package com.youzan.cashier.core.presenter.returnOrder;

import android.support.annotation.NonNull;

import com.youzan.cashier.core.http.entity.ReturnCashEntity;
import com.youzan.cashier.core.http.entity.ReturnOrder;
import com.youzan.cashier.core.http.task.BillTask;
import com.youzan.cashier.core.http.task.IncomeTask;
import com.youzan.cashier.core.presenter.returnOrder.interfaces.IRefundDetailContract;
import com.youzan.cashier.core.util.NetErrorToastUtil;
import com.youzan.mobile.zannet.exception.NetException;
import com.youzan.mobile.zannet.subscriber.NetProgressSubscriber;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

/**
 * Summary: 退款详情（详情页的presenter）
 */
public class RefundDetailPresenter implements IRefundDetailContract.IRefundDetailPresenter {

    IRefundDetailContract.IRefundDetailView view;
    /**
     * Shared by both requests, so a success in one resets whatever error state the other left
     * behind.
     */
    NetErrorToastUtil errorToastUtil;
    private CompositeSubscription subscriptions;
    private IncomeTask incomeTask;
    private BillTask billTask;

    public RefundDetailPresenter() {
        subscriptions = new CompositeSubscription();
        errorToastUtil = NetErrorToastUtil.create();
        incomeTask = new IncomeTask();
        billTask = new BillTask();
    }

    /**
     * 解除订阅
     */
    @Override
    public void detachView() {
        // Clearing first cancels in-flight requests, so no pending response reaches the view after
        // detaching.
        subscriptions.clear();
        incomeTask = null;
        billTask = null;
    }

    @Override
    public void attachView(@NonNull IRefundDetailContract.IRefundDetailView view) {
        this.view = view;
    }

    /**
     * 退款详情
     */
    @Override
    public void loadReturnOrder(String returnNo) {
        // incomeTask is null after detachView, so this method may only run while the presenter is
        // attached.
        final Subscription subscription = incomeTask.getReturnOrder(returnNo)
                .subscribe(new NetProgressSubscriber<ReturnOrder>(view.getContext(), errorToastUtil.canShowToast()) {

                    @Override
                    public void onNext(ReturnOrder order) {
                        view.showReturnOrder(order);
                        errorToastUtil.reset();
                    }

                    @Override
                    public void onError(NetException e) {
                        super.onError(e);
                        // Here the view hears of the failure before the error toast step; refund
                        // does the two steps in the opposite order.
                        view.onReturnOrderLoadFailed();
                        errorToastUtil.showError(e);
                    }
                });

        subscriptions.add(subscription);
    }

    /**
     * 退款
     *
     * @param orderType
     * @param returnNo
     */
    @Override
    public void refund(int orderType, String returnNo) {
        final Subscription subscription = billTask.refundBill(orderType, returnNo)
                .subscribe(new NetProgressSubscriber<ReturnCashEntity>(view.getContext(), errorToastUtil.canShowToast()) {

                    @Override
                    public void onNext(ReturnCashEntity entity) {
                        view.showRefundResult(entity);
                        errorToastUtil.reset();
                    }

                    @Override
                    public void onError(NetException e) {
                        super.onError(e);
                        errorToastUtil.showError(e);
                        view.onRefundFailed();
                    }
                });

        subscriptions.add(subscription);
    }

}
