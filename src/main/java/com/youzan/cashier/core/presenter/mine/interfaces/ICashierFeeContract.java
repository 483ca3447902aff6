/*
 * Pairs a view that receives the loaded CashierFee with a presenter that fetches it.
 * CashierFeePresenter is the presenter side.
 */
package com.youzan.cashier.core.presenter.mine.interfaces;

import com.youzan.cashier.base.IPresenter;
import com.youzan.cashier.base.IView;
import com.youzan.cashier.core.http.entity.CashierFee;

/** The shop's card-payment opening state. */
public interface ICashierFeeContract {

    interface ICashierFeeView extends IView {
        /**
         * CashierFeePresenter calls this only with a non-null fee, and only while the view is
         * attached.
         */
        void onCashierFeeLoaded(CashierFee cashierFee);
    }

    interface ICashierFeePresenter extends IPresenter<ICashierFeeView> {
        /** Loads the state afresh. */
        void resetCashierFee();
    }
}
