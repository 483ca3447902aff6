/*
 * Puts the income presenter and the withdraw-chosen presenter behind a single IPresenter. The one
 * view passed to attachView is cast to both view contracts, and detachView forwards to both
 * presenters. The remaining methods each forward to exactly one presenter.
 */
package com.youzan.cashier.bill.common.presenter;

import android.support.annotation.NonNull;

import com.youzan.cashier.base.IPresenter;
import com.youzan.cashier.base.IView;
import com.youzan.cashier.core.presenter.income.interfaces.IIncomeContract;
import com.youzan.cashier.core.presenter.withdraw.interfaces.IWithdrawChosenContract;

public class IncomePresenterProxy implements IPresenter {

    private IIncomeContract.IIncomePresenter incomePresenter;
    private IWithdrawChosenContract.IWithdrawChosenPresenter withdrawChosenPresenter;

    public IncomePresenterProxy(IIncomeContract.IIncomePresenter incomePresenter, IWithdrawChosenContract.IWithdrawChosenPresenter withdrawChosenPresenter) {
        this.incomePresenter = incomePresenter;
        this.withdrawChosenPresenter = withdrawChosenPresenter;
    }

    @Override
    public void detachView() {
        incomePresenter.detachView();
        withdrawChosenPresenter.detachView();
    }

    @Override
    public void attachView(@NonNull IView view) {
        // The view must implement both IIncomeView and IWithdrawChosenView, or one of these casts
        // throws ClassCastException.
        incomePresenter.attachView((IIncomeContract.IIncomeView) view);
        withdrawChosenPresenter.attachView((IWithdrawChosenContract.IWithdrawChosenView) view);
    }

    public void refreshWithdrawChosen() {
        withdrawChosenPresenter.refreshChosen();
    }

    public void loadIncome() {
        incomePresenter.loadData();
    }

    /**
     * Statistics come from the income presenter's refresh, while loadIncome maps to its balance
     * load.
     */
    public void loadStatistics() {
        incomePresenter.refresh();
    }

}
