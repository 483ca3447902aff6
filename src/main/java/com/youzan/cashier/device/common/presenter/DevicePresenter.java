/*
 * Keeps the binding view passed to attachView, which BindingResultSubscriber reads to report
 * success, and a subscription group that destroy empties.
 */
package com.youzan.cashier.device.common.presenter;

import android.support.annotation.NonNull;

import com.youzan.cashier.device.common.presenter.interfaces.IDeviceContract;

import rx.subscriptions.CompositeSubscription;

public class DevicePresenter implements IDeviceContract.IDevicePresenter {
    IDeviceContract.IBindingView bindingView;
    private CompositeSubscription subscriptions = new CompositeSubscription();

    @Override
    public void destroy() {
        // clear() unsubscribes every held subscription but leaves the group usable for new ones.
        this.subscriptions.clear();
    }

    @Override
    public void attachView(@NonNull IDeviceContract.IBindingView view) {
        this.bindingView = view;
    }


}
