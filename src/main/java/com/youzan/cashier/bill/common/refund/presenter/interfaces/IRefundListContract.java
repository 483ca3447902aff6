/*
 * Contract for a paged refund-order list. The view receives a page of orders, whether more pages
 * exist, and load errors. The presenter adds no methods beyond IPresenter.
 */
package com.youzan.cashier.bill.common.refund.presenter.interfaces;

import com.youzan.cashier.base.IPresenter;
import com.youzan.cashier.base.IView;
import com.youzan.cashier.core.http.entity.RefundOrder;

import java.util.List;

public interface IRefundListContract {

    interface IRefundListView extends IView {

        /**
         * When reset is true, the view replaces the current list instead of appending to it.
         * RefundListPresenter passes true when it shows page 1.
         */
        void showOrders(List<RefundOrder> orders, boolean reset);

        void setHasMore(boolean hasMore);

        void showLoadError();
    }

    interface IRefundListPresenter extends IPresenter<IRefundListView> {

    }

}
