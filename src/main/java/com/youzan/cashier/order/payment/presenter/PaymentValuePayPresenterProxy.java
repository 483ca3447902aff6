/*
 * Wraps a single value-card pay presenter, supplied by the caller, and maps screen actions onto
 * its methods. setView and unsubscribe simply forward to it.
 */
package com.youzan.cashier.order.payment.presenter;

import android.support.annotation.NonNull;
import android.widget.TextView;

import com.youzan.cashier.base.IPresenter;
import com.youzan.cashier.base.IView;
import com.youzan.cashier.core.http.entity.Order;
import com.youzan.cashier.order.common.presenter.payment.interfaces.IValuePayContract;

public class PaymentValuePayPresenterProxy implements IPresenter {
    private IValuePayContract.IValuePayPresenter valuePayPresenter;

    public PaymentValuePayPresenterProxy(IValuePayContract.IValuePayPresenter valuePayPresenter) {
        this.valuePayPresenter = valuePayPresenter;
    }

    @Override
    public void unsubscribe() {
        valuePayPresenter.unsubscribe();
    }

    @Override
    public void setView(@NonNull IView view) {
        valuePayPresenter.setView((IValuePayContract.IValuePayView) view);
    }

    public void payValueCard(Order order) {
        // Forwards to loadOrder, not payOrder. payOrder is reached only through
        // payValueCardWithCode.
        valuePayPresenter.loadOrder(order);
    }

    public void payValueCardWithCode(Order order, String buyerViewCode) {
        valuePayPresenter.payOrder(order, buyerViewCode);
    }

    public void cancelValuePay(Order order) {
        // Cancelling calls refreshOrder on the same order, and there is no separate cancel call.
        valuePayPresenter.refreshOrder(order);
    }

    public void unbindTextView(TextView tv) {
        // Passes tv to bindAmountView, so this method binds the view as the amount display.
        valuePayPresenter.bindAmountView(tv);
    }

    public void bindTextView(TextView tv) {
        // Passes tv to bindBalanceView, so the view becomes the balance display.
        valuePayPresenter.bindBalanceView(tv);
    }
}
