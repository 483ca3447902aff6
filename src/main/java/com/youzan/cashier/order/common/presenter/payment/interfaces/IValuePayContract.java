/*
 * Contract for stored-value payment. The presenter loads or refreshes an Order, binds TextViews
 * for the amount and the balance, and pays an order with a password. The view also implements
 * IPayContract.IPayView and shows the result states: loading, error, empty, order status, success,
 * retry and timeout.
 */
package com.youzan.cashier.order.common.presenter.payment.interfaces;

import android.widget.TextView;

import com.youzan.cashier.base.IPresenter;
import com.youzan.cashier.base.IView;
import com.youzan.cashier.core.http.entity.Order;
import com.youzan.cashier.core.presenter.payment.interfaces.IPayContract;
import com.youzan.mobile.zannet.exception.NetException;

/**
 * 储值支付
 */
public interface IValuePayContract {
    /**
     * Implementers must satisfy both IView and IPayContract.IPayView, so a single screen serves
     * both contracts.
     */
    interface IValuePayView extends IView, IPayContract.IPayView {
        /**
         * 显示lodaing对话框
          */
        void showLoadingDialog();

        /**
         * 隐藏loading对话框
         */
        void hideLoadingDialog();

        /**
         * 显示错误信息
         * @param e
         */
        void showError(NetException e);

        /**
         * 显示空
         */
        void showEmpty();

        /**
         * 根据订单状态显示界面
         * @param status
         */
        void showStatus(int status);

        void showSuccess();

        void showRetry();

        void showTimeout();
    }

    interface IValuePayPresenter extends IPresenter<IValuePayView> {

        void loadOrder(Order order);

        void refreshOrder(Order order);

        void bindAmountView(TextView amountView);

        void bindBalanceView(TextView amountView);

        /**
         * The order and the password arrive in one call, so no separate unlock step has to come
         * before payment.
         */
        void payOrder(Order order, String password);
    }
}
