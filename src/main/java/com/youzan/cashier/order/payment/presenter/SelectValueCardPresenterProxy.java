/*
 * Wraps the prepay list and prepaid presenters, both supplied by the caller, for a value-card
 * selection screen. setView and unsubscribe reach both, and each remaining method forwards to one
 * of them.
 */
package com.youzan.cashier.order.payment.presenter;

import android.support.annotation.NonNull;

import com.youzan.cashier.base.IPresenter;
import com.youzan.cashier.base.IView;
import com.youzan.cashier.core.presenter.prepay.PrepaidPresenter;
import com.youzan.cashier.core.presenter.prepay.PrepayListPresenter;

public class SelectValueCardPresenterProxy implements IPresenter {
    private PrepayListPresenter prepayListPresenter;
    private PrepaidPresenter prepaidPresenter;

    public SelectValueCardPresenterProxy(PrepayListPresenter prepayListPresenter,
                                         PrepaidPresenter prepaidPresenter) {
        this.prepayListPresenter = prepayListPresenter;
        this.prepaidPresenter = prepaidPresenter;
    }

    @Override
    public void unsubscribe() {
        prepayListPresenter.unsubscribe();
        prepaidPresenter.unsubscribe();
    }

    @Override
    public void setView(@NonNull IView view) {
        // The view must implement both PrepayListView and IPrepaidView, or the first failing cast
        // throws ClassCastException.
        prepayListPresenter.setView((PrepayListPresenter.PrepayListView) view);
        prepaidPresenter.setView((PrepaidPresenter.IPrepaidView) view);
    }

    public void selectPrepaid(String orderNo, int position) {
        // position is forwarded as given, with no range check here, so validation is left to
        // PrepaidPresenter.
        prepaidPresenter.selectPrepaid(orderNo, position);
    }

    public void clearPrepayList() {
        prepayListPresenter.clearPrepayList();
    }

    public void loadPrepayList() {
        prepayListPresenter.loadPrepayList();
    }
}
