/*
 * Wraps the pay and report-pay presenters, both supplied by the caller, for a shop-code payment
 * screen. setView and unsubscribe reach both, while reportPay and payByShopCode each call one
 * presenter with fixed arguments.
 */
package com.youzan.cashier.order.payment.presenter;

import android.support.annotation.NonNull;

import com.youzan.cashier.base.IPresenter;
import com.youzan.cashier.base.IView;
import com.youzan.cashier.core.http.entity.Order;
import com.youzan.cashier.core.presenter.payment.interfaces.IPayContract;
import com.youzan.cashier.order.common.presenter.payment.interfaces.IReportPayConstract;

public class PaymentShopCodePresenterProxy implements IPresenter {
    private IPayContract.IPayPresenter payPresenter;
    private IReportPayConstract.IReportPayPresenter reportPayPresenter;

    public PaymentShopCodePresenterProxy(IReportPayConstract.IReportPayPresenter reportPayPresenter,
                                         IPayContract.IPayPresenter payPresenter) {
        this.payPresenter = payPresenter;
        this.reportPayPresenter = reportPayPresenter;
    }

    @Override
    public void unsubscribe() {
        payPresenter.unsubscribe();
        reportPayPresenter.unsubscribe();
    }

    @Override
    public void setView(@NonNull IView view) {
        payPresenter.setView((IPayContract.IPayView) view);
        // The view must implement both IPayView and IReportPayView, or the first failing cast
        // throws ClassCastException.
        reportPayPresenter.setView((IReportPayConstract.IReportPayView) view);
    }

    public void reportPay(Order order) {
        // Passes the constant 105 and an empty string as the extra arguments. payByShopCode passes
        // the same 105, so both calls here share that value.
        reportPayPresenter.reportPay(order, 105, "");
    }

    public void payByShopCode(String buyerView) {
        // Calls pay with 0L as the second argument and 105 as the third, whatever order is on
        // screen.
        payPresenter.pay(buyerView, 0L, 105);
    }
}
