/*
 * Defines the view and presenter pair for cancelling a payment; the view gets a success flag and
 * an int identifying the failure message.
 */
package com.youzan.cashier.order.common.presenter.payment.interfaces;

import com.youzan.cashier.base.IPresenter;
import com.youzan.cashier.base.IView;

public interface ICancelPayContract {
    interface ICancelPayView extends IView {
        /**
         * 显示撤销支付结果
         * @param isCancelSuccess 撤销是否成功
         * @param failMessageRes 失败信息
         */
        void showCancelResult(boolean isCancelSuccess, int failMessageRes);
    }

    interface  ICancelPayPresenter extends IPresenter<ICancelPayView> {}
}
