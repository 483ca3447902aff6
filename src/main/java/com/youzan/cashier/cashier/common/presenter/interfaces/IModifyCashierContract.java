/*
 * Declares the view callbacks for a cashier rename; the presenter type adds nothing beyond
 * IPresenter.
 */
package com.youzan.cashier.cashier.common.presenter.interfaces;

import com.youzan.cashier.base.IPresenter;
import com.youzan.cashier.base.IView;

public interface IModifyCashierContract {
    interface IModifyCashierPresenter extends  IPresenter<IModifyCashierView> {

    }

    interface IModifyCashierView extends  IView {
        /**
         * onModifySuccess follows the response, and onModifyCompleted follows the end of the
         * stream.
         */
        void onModifySuccess();
        void onModifyCompleted();

        void setLoading(boolean loading);
    }
}
