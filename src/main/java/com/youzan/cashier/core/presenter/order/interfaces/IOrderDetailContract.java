package com.youzan.cashier.core.presenter.order.interfaces;

import com.youzan.cashier.base.IPresenter;
import com.youzan.cashier.base.IView;
import com.youzan.cashier.core.http.entity.Order;

/** One order's detail, from the server or from the orders kept on the device. */
public interface IOrderDetailContract {

    interface IOrderDetailView extends IView {
        /**
         * Called at the start of every load, quiet refreshes included.
         */
        default void onLoadStart() {
        }

        /**
         * By default this forwards to IView.showLoading.
         */
        default void setLoading(boolean loading) {
            showLoading(loading);
        }

        void showOrder(Order order);

        /**
         * Called on a server error and also when a local order is not found.
         */
        default void onLoadFailed() {
        }
    }

    /**
     * loadOrderDetail is loadOrder(orderNo, false): a server load with the loading state shown.
     */
    interface IOrderDetailPresenter extends IPresenter<IOrderDetailView> {
        /** isLocal: the order was paid offline and is read from the device's store. */
        void loadOrder(String orderNo, boolean isLocal);

        void loadOrderDetail(String orderNo);

        /** Loads again; quiet (no loading state) when it is an automatic status refresh. */
        void refreshOrderDetail(String orderNo, boolean isAutoRefreshStatus);
    }
}
