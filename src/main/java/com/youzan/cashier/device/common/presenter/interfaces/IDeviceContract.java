/*
 * Pairs a presenter typed on the binding view with a view that receives one bind-success callback.
 */
package com.youzan.cashier.device.common.presenter.interfaces;

import com.youzan.cashier.base.IPresenter;
import com.youzan.cashier.base.IView;

public interface IDeviceContract {
    interface IDevicePresenter extends IPresenter<IBindingView> {
    }

    interface IBindingView extends IView {
        void onBindSuccess();
    }
}
