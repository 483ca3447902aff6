/*
 * Pairs an empty view interface with an empty presenter interface bound to that view type.
 */
package com.youzan.cashier.main.presenter;

import com.youzan.cashier.base.IPresenter;
import com.youzan.cashier.base.IView;

public interface IPaymentSuccessContract {
    interface IPaymentSuccessView extends IView {

    }

    interface IPaymentSuccessPresenter extends IPresenter<IPaymentSuccessView> {

    }
}
