package com.youzan.cashier.order.common.presenter.payment.interfaces;

import com.youzan.cashier.base.IPresenter;
import com.youzan.cashier.base.IView;
import com.youzan.cashier.core.http.entity.Order;

/** Reporting an order as paid in a way the app did not handle itself (e.g. the shop's own code). */
public interface IReportPayConstract {
    interface IReportPayView extends IView {
        void onReportPaySuccess();
    }

    interface IReportPayPresenter extends IPresenter<IReportPayView> {
        /**
         * Only the order's number is sent, along with the pay type code and payInfo as given.
         */
        void reportPay(Order order, int payType, String payInfo);
    }
}
