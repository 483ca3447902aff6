/*
 * Contract for checking a pay order. The view receives either an integer order state or an error
 * message, and the presenter declares no methods of its own.
 */
package com.youzan.cashier.order.common.presenter.placeorder.interfaces;

import com.youzan.cashier.base.IPresenter;
import com.youzan.cashier.base.IView;

public interface ICheckPayOrderContract {
    interface ICheckPayOrderView extends IView {
        void showPayOrderStatus(int state);
        void showPayOrderError(String error);
    }

    interface ICheckPayOrderPresenter extends IPresenter<ICheckPayOrderView> {
    }
}
