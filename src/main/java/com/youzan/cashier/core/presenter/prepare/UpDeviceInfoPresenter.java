/*
 * Uploads the device's info through DeviceInfoTask and tells the attached view once the server
 * answers. attachView must come before loadDeviceInfo's result arrives, because onNext calls the
 * view. Each load's subscription is collected so that detachView can cancel every pending upload.
 */
package com.youzan.cashier.core.presenter.prepare;

import android.support.annotation.NonNull;

import com.youzan.cashier.core.http.entity.DeviceBinding;
import com.youzan.cashier.core.http.task.DeviceInfoTask;
import com.youzan.cashier.core.presenter.prepare.interfaces.IUpDeviceInfoContract;
import com.youzan.mobile.zannet.subscriber.NetSilentSubscriber;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

/**
 * Summary: UpDeviceInfoPresenter
 */
public class UpDeviceInfoPresenter implements IUpDeviceInfoContract.IUpDeviceInfoPresenter {
    private IUpDeviceInfoContract.IUpDeviceInfoView view;
    private CompositeSubscription subscriptions;

    public UpDeviceInfoPresenter() {
        subscriptions = new CompositeSubscription();
    }

    @Override
    public void detachView() {
        // CompositeSubscription.unsubscribe leaves the composite unsubscribed, so a subscription
        // added by a later loadDeviceInfo call is cancelled as soon as it is added.
        subscriptions.unsubscribe();
    }

    @Override
    public void attachView(@NonNull IUpDeviceInfoContract.IUpDeviceInfoView view) {
        this.view = view;
    }


    @Override
    public void loadDeviceInfo() {
        final Subscription subscription = new DeviceInfoTask()
                .uploadDeviceInfo()
                .subscribe(new NetSilentSubscriber<DeviceBinding>() {
                    @Override
                    public void onNext(DeviceBinding deviceBinding) {
                        super.onNext(deviceBinding);
                        // Only a successful response reaches the view; errors go to the silent
                        // subscriber and never call it.
                        view.onUpdateFinished();
                    }
                });

        subscriptions.add(subscription);
    }
}
