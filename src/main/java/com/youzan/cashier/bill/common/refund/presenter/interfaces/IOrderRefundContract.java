/*
 * Pairs a presenter that sends one refund request with a view that receives either the resulting
 * ReturnCashEntity or a bare error signal with no details.
 */
package com.youzan.cashier.bill.common.refund.presenter.interfaces;

import com.youzan.cashier.base.IPresenter;
import com.youzan.cashier.base.IView;
import com.youzan.cashier.core.http.entity.RefundOrderSelectInfo;
import com.youzan.cashier.core.http.entity.ReturnCashEntity;

public interface IOrderRefundContract {
    interface IOrderRefundPresenter extends IPresenter<IOrderRefundView> {
        void requestRefund(RefundOrderSelectInfo refundInfo);
    }

    interface IOrderRefundView extends IView {
        void showRefundResult(ReturnCashEntity data);

        void showRefundError();
    }
}
