package com.youzan.cashier.bill.common.presenter.interfaces;

import com.youzan.cashier.base.IPresenter;
import com.youzan.cashier.base.IView;
import com.youzan.cashier.core.http.entity.CashierListItem;

import java.util.List;

/** The bill filter's staff list. */
public interface IBillSearchContract {

    /**
     * Called in this order on each load: onLoadStart, setLoading(true), then setLoading(false)
     * with either setCashierItems or onLoadFailed.
     */
    interface IBillSearchView extends IView {
        void onLoadStart();

        void setLoading(boolean isLoading);

        /**
         * Never null when sent by BillSearchPresenter.
         */
        void setCashierItems(List<CashierListItem> items);

        void onLoadFailed();

        /** The filter is done with its data; the view lets its presenters go. */
        void refreshData();
    }

    interface IBillSearchPresenter extends IPresenter<IBillSearchView> {
        void loadCashierList();
    }
}
