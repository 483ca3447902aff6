package com.youzan.cashier.bill.common.presenter.interfaces;

import com.youzan.cashier.base.IPresenter;
import com.youzan.cashier.base.IView;
import com.youzan.cashier.core.http.entity.Bill;
import com.youzan.cashier.core.http.entity.BillSearchFilter;

import java.util.List;

/**
 * The paged bill list. The two list screens take the pages under different names (the bill list:
 * onBillsLoaded/setHasNext/onLoadStateChanged; the income detail: appendBills/setLoadEnabled/
 * onNoMoreData/reloadBills); the presenter calls each, and a view overrides the ones it uses.
 */
public interface IBillListContract {

    /**
     * Every method has an empty default, so a view overrides only the names its screen uses.
     */
    interface IBillListView extends IView {
        /** A page of bills; isFirstPage: the list starts over with it. */
        default void onBillsLoaded(List<Bill> bills, boolean isFirstPage) {
        }

        /**
         * hasMorePages: false means this is the last page.
         */
        default void appendBills(List<Bill> bills, boolean hasMorePages) {
        }

        /** Whether a next page exists. */
        default void setHasNext(boolean hasNext) {
        }

        /**
         * false once no further page can be loaded.
         */
        default void setLoadEnabled(boolean enable) {
        }

        /**
         * The last page has been delivered.
         */
        default void onNoMoreData() {
        }

        /** true when a load starts, false when it ends (loaded or failed). */
        default void onLoadStateChanged(boolean loading) {
        }

        /** Asked to load again from the first page with its own filter. */
        default void reloadBills() {
        }
    }

    /**
     * Drives both list screens; it calls every view method, and a view answers only the ones it
     * overrides.
     */
    interface IBillListPresenter extends IPresenter<IBillListView> {
        /** Local: the orders paid offline on this device instead of the server's bills. */
        void setLocal(boolean isLocal);

        /** Loads the first page with this filter (null: all bills). */
        void loadBills(BillSearchFilter filter);

        /** Loads the next page of the last filter. */
        void loadMore();

        /** Has the view load again from the first page. */
        void refresh();
    }
}
