/*
 * Pairs a presenter type that adds no methods with the view callbacks used after a delete request.
 */
package com.youzan.cashier.cashier.common.presenter.interfaces;

import com.youzan.cashier.base.IPresenter;
import com.youzan.cashier.base.IView;

public interface IDeleteCashierContract {
    interface IDeleteCashierPresenter extends IPresenter<IDeleteCashierView> {
    }

    interface IDeleteCashierView<T> extends IView {
        /**
         * posion carries the position that was passed to deleteCashierAt.
         */
        void onDeleteSuccess(int posion);

        void onDeleteFailed();

        void setLoading(boolean loading);
    }
}
