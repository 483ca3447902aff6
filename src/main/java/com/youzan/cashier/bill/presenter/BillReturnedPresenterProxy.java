/*
 * Combines a refund-detail presenter and a countdown-timer presenter behind one IPresenter for the
 * returned-bill screen. start and attachView call the refund presenter first and then the timer
 * presenter, and the view must implement both view interfaces. Both detail-loading methods go to
 * the refund presenter, and stopTimer goes only to the timer.
 */
package com.youzan.cashier.bill.presenter;

import android.support.annotation.NonNull;

import com.youzan.cashier.base.IPresenter;
import com.youzan.cashier.base.IView;
import com.youzan.cashier.core.contract.ITimeCounterContract;
import com.youzan.cashier.core.presenter.returnOrder.interfaces.IRefundDetailContract;

public class BillReturnedPresenterProxy implements IPresenter {

    private IRefundDetailContract.IRefundDetailPresenter refundDetailPresenter;
    private ITimeCounterContract.ITimeCounterPresenter timeCounterPresenter;

    public BillReturnedPresenterProxy(IRefundDetailContract.IRefundDetailPresenter refundDetailPresenter, ITimeCounterContract.ITimeCounterPresenter timeCounterPresenter) {
        this.refundDetailPresenter = refundDetailPresenter;
        this.timeCounterPresenter = timeCounterPresenter;
    }

    @Override
    public void start() {
        refundDetailPresenter.start();
        timeCounterPresenter.start();
    }

    /**
     * The order type is forwarded unchanged to the refund presenter, which picks how to load the
     * detail.
     */
    public void loadRefundDetailByType(int orderType, String tid) {
        refundDetailPresenter.loadRefundDetailByType(orderType, tid);
    }

    @Override
    public void attachView(@NonNull IView view) {
        refundDetailPresenter.attachView((IRefundDetailContract.IRefundDetailView) view);
        // A view without ITimeCounterView fails here after the refund presenter is already
        // attached.
        timeCounterPresenter.attachView((ITimeCounterContract.ITimeCounterView) view);
    }

    public void loadRefundDetail(String tid) {
        refundDetailPresenter.loadRefundDetail(tid);
    }

    public void stopTimer(){
        timeCounterPresenter.stopTimer();
    }

}
