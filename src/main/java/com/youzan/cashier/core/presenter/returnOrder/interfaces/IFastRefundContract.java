package com.youzan.cashier.core.presenter.returnOrder.interfaces;

import com.youzan.cashier.base.IPresenter;
import com.youzan.cashier.base.IView;
import com.youzan.cashier.core.http.entity.ReturnCashEntity;
import com.youzan.mobile.zannet.exception.NetException;

/**
 * Fast refund: returns a whole sale order at once and pays the money back.
 */
public interface IFastRefundContract {

    interface IFastRefundView extends IView {

        void onRefundSuccess(ReturnCashEntity entity);

        void onRefundFailed(NetException e);
    }

    interface IFastRefundPresenter extends IPresenter<IFastRefundView> {

        void refund(long orderNo, int orderType, int canReturnMoneyCent, String remark);
    }
}
