/*
 * Combines the list presenter and the delete presenter behind one IPresenter, so a single screen
 * can drive both. attachView casts the same view to both view contracts. The view must implement
 * ICashierView and IDeleteCashierView, or the cast throws ClassCastException. release forwards to
 * both presenters.
 */
package com.youzan.cashier.cashier.common.presenter;

import android.support.annotation.NonNull;

import com.youzan.cashier.base.IPresenter;
import com.youzan.cashier.base.IView;
import com.youzan.cashier.cashier.common.presenter.interfaces.ICashierContract;
import com.youzan.cashier.cashier.common.presenter.interfaces.IDeleteCashierContract;

public class CashierListPresenterProxy implements IPresenter {

    private CashierPresenter cashierPresenter = new CashierPresenter();
    private DeleteCashierPresenter deleteCashierPresenter = new DeleteCashierPresenter();

    @Override
    public void release() {
        cashierPresenter.release();
        deleteCashierPresenter.release();
    }

    @Override
    public void attachView(@NonNull IView view) {
        cashierPresenter.attachView((ICashierContract.ICashierView) view);
        deleteCashierPresenter.attachView((IDeleteCashierContract.IDeleteCashierView) view);
    }

    /**
     * Reload and refresh are forwarded unchanged to the list presenter only.
     */
    public void reloadCashiers() {
        cashierPresenter.reloadCashiers();
    }

    public void refreshCashiers() {
        cashierPresenter.refreshCashiers();
    }
}
