/*
 * Bundles a time counter presenter and a limit-amount verification presenter for a payment result
 * detail screen. Both are created here. setView and unsubscribe reach both, and the remaining
 * methods forward to one presenter each.
 */
package com.youzan.cashier.order.payment.presenter;

import android.support.annotation.NonNull;

import com.youzan.cashier.base.IPresenter;
import com.youzan.cashier.base.IView;
import com.youzan.cashier.core.contract.ITimeCounterContract;
import com.youzan.cashier.core.contract.presenter.TimeCounterPresenter;
import com.youzan.cashier.core.presenter.shopverify.VerifyLimitAmountPresenter;
import com.youzan.cashier.core.presenter.shopverify.interfaces.IVerifyLimitAmountContract;

public class PaymentResultDetailProxy implements IPresenter {
    private ITimeCounterContract.ITimeCounterPresenter timeCounterPresenter;
    private IVerifyLimitAmountContract.IVerifyLimitAmountPresenter verifyLimitAmountPresenter;

    /**
     * Concrete TimeCounterPresenter and VerifyLimitAmountPresenter are built here, while the
     * fields are typed only by their contract interfaces.
     */
    public PaymentResultDetailProxy() {
        timeCounterPresenter = new TimeCounterPresenter();
        verifyLimitAmountPresenter = new VerifyLimitAmountPresenter();
    }

    @Override
    public void unsubscribe() {
        timeCounterPresenter.unsubscribe();
        verifyLimitAmountPresenter.unsubscribe();
    }

    @Override
    public void setView(@NonNull IView view) {
        // The view must implement both ITimeCounterView and IVerifyLimitAmountView, or the first
        // failing cast throws ClassCastException.
        timeCounterPresenter.setView((ITimeCounterContract.ITimeCounterView) view);
        verifyLimitAmountPresenter.setView((IVerifyLimitAmountContract.IVerifyLimitAmountView) view);
    }

    public void startTimeCounter() {
        // Start and stop simply forward to the counter presenter, so any pairing or repeat rules
        // are those of TimeCounterPresenter.
        timeCounterPresenter.startTimeCounter();
    }

    public void stopTimeCounter() {
        timeCounterPresenter.stopTimeCounter();
    }

    public void verifyLimitAmount() {
        verifyLimitAmountPresenter.verifyLimitAmount();
    }
}
