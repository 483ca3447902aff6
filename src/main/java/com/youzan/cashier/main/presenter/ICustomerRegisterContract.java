/*
 * Pairs an empty view interface with an empty presenter interface that is bound to that view type.
 */
package com.youzan.cashier.main.presenter;

import com.youzan.cashier.base.IPresenter;
import com.youzan.cashier.base.IView;

public interface ICustomerRegisterContract {
    interface ICustomerRegisterView extends IView {
    }

    interface ICustomerRegisterPresenter extends IPresenter<ICustomerRegisterView> {
    }
}
