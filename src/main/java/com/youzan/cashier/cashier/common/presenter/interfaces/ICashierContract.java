package com.youzan.cashier.cashier.common.presenter.interfaces;

import com.youzan.cashier.base.IPresenter;
import com.youzan.cashier.base.IView;
import com.youzan.cashier.core.http.entity.CashierListItem;

import java.util.List;

/** The shop's staff list. */
public interface ICashierContract {

    interface ICashierPresenter extends IPresenter<ICashierView> {
        /** Loads the list with a progress dialog. */
        void reloadCashiers();

        /** Loads the list quietly (pull to refresh, or after a change). */
        void refreshCashiers();
    }

    interface ICashierView extends IView {
        /**
         * Replaces every row shown with this list; an empty list brings up the empty state.
         */
        void showCashiers(List<CashierListItem> cashiers);

        /**
         * True while a load runs; false ends the pull spinner and the loading view alike.
         */
        void setLoading(boolean loading);
    }
}
