/*
 * Defines the device-info upload pair: the presenter starts the upload and the view hears when it
 * finishes.
 */
package com.youzan.cashier.core.presenter.prepare.interfaces;

import com.youzan.cashier.base.IPresenter;
import com.youzan.cashier.base.IView;

public interface IUpDeviceInfoContract {

    interface IUpDeviceInfoView extends IView {
        void onUpdateFinished();
    }

    interface IUpDeviceInfoPresenter extends IPresenter<IUpDeviceInfoView> {
        void loadDeviceInfo();
    }

}
