package com.youzan.cashier.core.presenter.returnOrder.interfaces;

import com.youzan.cashier.base.IPresenter;
import com.youzan.cashier.base.IView;
import com.youzan.cashier.core.http.entity.Order;
import com.youzan.cashier.core.http.entity.ReturnCashEntity;
import com.youzan.cashier.core.http.entity.ReturnOrder;

/**
 * Detail of one return order, and the refund of its money.
 */
public interface IRefundDetailContract {

    /**
     * The view implements the on* callbacks; the presenter's show* and failure calls hand on to them.
     */
    interface IRefundDetailView extends IView {

        void onOrderLoaded(Order order);

        void onReturnOrderLoaded(ReturnOrder returnOrder);

        void onCashEntityLoaded(ReturnCashEntity cashEntity);

        void onRefundStateChanged(boolean success);

        void onLoadStart();

        void onLoadEnd();

        default void showReturnOrder(ReturnOrder order) {
            onReturnOrderLoaded(order);
        }

        default void onReturnOrderLoadFailed() {
            onLoadEnd();
        }

        /** A finished refund answers with the cash entity of the return. */
        default void showRefundResult(ReturnCashEntity entity) {
            onCashEntityLoaded(entity);
            onRefundStateChanged(true);
        }

        default void onRefundFailed() {
            onRefundStateChanged(false);
        }
    }

    interface IRefundDetailPresenter extends IPresenter<IRefundDetailView> {

        void loadReturnOrder(String returnNo);

        void refund(int orderType, String returnNo);

        /** tid is a return order number. */
        default void loadRefundDetail(String tid) {
            loadReturnOrder(tid);
        }

        /**
         * orderType 1: tid is the sale order number, 2: a return order number. Both are looked up
         * as a return order here; a presenter that can find returns by sale order overrides this.
         */
        default void loadRefundDetailByType(int orderType, String tid) {
            loadReturnOrder(tid);
        }
    }
}
