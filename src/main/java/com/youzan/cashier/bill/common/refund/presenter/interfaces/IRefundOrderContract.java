/*
 * View–presenter pair for one refund order. The presenter loads the order and its return-cash data
 * by order number and submits the refund. The view receives each result, a single load-error
 * signal shared by both loads, and success or failure for the submission.
 */
package com.youzan.cashier.bill.common.refund.presenter.interfaces;

import com.youzan.cashier.base.IPresenter;
import com.youzan.cashier.base.IView;
import com.youzan.cashier.core.http.entity.RefundOrder;
import com.youzan.cashier.core.http.entity.ReturnCashEntity;

public interface IRefundOrderContract {

    interface IRefundOrderView extends IView {

        void showRefundOrder(RefundOrder order);

        void showReturnCash(ReturnCashEntity order);

        void showLoadError();

        void showRefundSuccess();

        void showRefundFailure();

    }

    interface IRefundOrderPresenter extends IPresenter<IRefundOrderView> {

        void loadRefundOrder(String refundOrderNo);

        void loadReturnCash(String refundOrderNo);

        void submitRefund(String refundOrderNo);

    }

}
