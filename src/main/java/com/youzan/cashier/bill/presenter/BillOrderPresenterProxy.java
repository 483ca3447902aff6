/*
 * Combines an order-detail presenter and a countdown-timer presenter behind one IPresenter, so a
 * single bill-order screen can drive both. start and attachView call the detail presenter first
 * and then the timer presenter. The other methods forward to one of the two. The view given to
 * attachView must implement both view interfaces.
 */
package com.youzan.cashier.bill.presenter;

import android.support.annotation.NonNull;

import com.youzan.cashier.base.IPresenter;
import com.youzan.cashier.base.IView;
import com.youzan.cashier.core.contract.ITimeCounterContract;
import com.youzan.cashier.core.presenter.order.interfaces.IOrderDetailContract;

public class BillOrderPresenterProxy implements IPresenter {

    private IOrderDetailContract.IOrderDetailPresenter orderDetailPresenter;
    private ITimeCounterContract.ITimeCounterPresenter timeCounterPresenter;

    public BillOrderPresenterProxy(IOrderDetailContract.IOrderDetailPresenter orderDetailPresenter, ITimeCounterContract.ITimeCounterPresenter timeCounterPresenter) {
        this.orderDetailPresenter = orderDetailPresenter;
        this.timeCounterPresenter = timeCounterPresenter;
    }

    @Override
    public void start() {
        orderDetailPresenter.start();
        timeCounterPresenter.start();
    }

    @Override
    public void attachView(@NonNull IView view) {
        orderDetailPresenter.attachView((IOrderDetailContract.IOrderDetailView) view);
        // This cast runs after the detail presenter is already attached, so a view without
        // ITimeCounterView leaves that attachment in place and then throws a ClassCastException.
        timeCounterPresenter.attachView((ITimeCounterContract.ITimeCounterView) view);
    }

    public void loadOrderDetail(String tid) {
        orderDetailPresenter.loadOrderDetail(tid);
    }

    public void refreshOrderDetail(String tid, boolean isAutoRefreshStatus) {
        orderDetailPresenter.refreshOrderDetail(tid, isAutoRefreshStatus);
    }

    /**
     * This stops only the timer; the detail presenter is not told.
     */
    public void stopTimer(){
        timeCounterPresenter.stopTimer();
    }
}
