package com.youzan.cashier.bill.common.refund.presenter;

import android.support.annotation.NonNull;

import com.youzan.cashier.base.IPresenter;
import com.youzan.cashier.base.IView;
import com.youzan.cashier.bill.common.refund.presenter.interfaces.IRefundOrderContract;
import com.youzan.cashier.core.contract.ITimeCounterContract;
import com.youzan.cashier.core.contract.presenter.TimeCounterPresenter;

/**
 * One presenter for the refund detail screens: the order loads and the print countdown. The screen
 * names its loads by what it shows: an order (loadOrder, loadReturnCash: showRefundOrder) or the
 * refund bill of an order (loadRefundOrder: showReturnCash).
 */
public class RefundOrderPresenterProxy implements IPresenter {

    private final RefundOrderPresenter orderPresenter;
    private final TimeCounterPresenter timeCounterPresenter;

    /**
     * Both presenters must attach to the same view.
     */
    public RefundOrderPresenterProxy(RefundOrderPresenter orderPresenter, TimeCounterPresenter timeCounterPresenter) {
        this.orderPresenter = orderPresenter;
        this.timeCounterPresenter = timeCounterPresenter;
    }

    @Override
    public void attachView(@NonNull IView view) {
        // The view must implement both contracts; otherwise either cast throws ClassCastException.
        orderPresenter.attachView((IRefundOrderContract.IRefundOrderView) view);
        timeCounterPresenter.attachView((ITimeCounterContract.ITimeCounterView) view);
    }

    @Override
    public void detachView() {
        timeCounterPresenter.detachView();
    }

    @Override
    public void destroy() {
        orderPresenter.destroy();
    }

    /** The sale order, to showRefundOrder. */
    public void loadOrder(String orderNo) {
        orderPresenter.loadRefundOrder(orderNo);
    }

    /** The order being (or having been) refunded, to showRefundOrder. */
    public void loadReturnCash(String orderNo) {
        // Same load as loadOrder; the screen shows the result with showRefundOrder.
        orderPresenter.loadRefundOrder(orderNo);
    }

    /** The latest refund bill of the sale order, to showReturnCash. */
    public void loadRefundOrder(String orderNo) {
        // Calls the presenter's loadReturnCash; the screen shows the result with showReturnCash.
        orderPresenter.loadReturnCash(orderNo);
    }

    /** Voids an unpaid order; showRefundSuccess when done. */
    public void cancelOrder(String orderNo) {
        // The void goes through the order presenter's submitRefund.
        orderPresenter.submitRefund(orderNo);
    }

    /**
     * The print countdown; the view must be attached first.
     */
    public void startTimeCounter() {
        timeCounterPresenter.startTimeCounter();
    }
}
