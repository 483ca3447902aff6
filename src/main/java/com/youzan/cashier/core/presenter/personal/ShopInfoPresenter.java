/*
 * Loads the shop's details from the server without a progress dialog and hands them to the view
 * attached through setView. detach clears the CompositeSubscription and drops the view, so both
 * callbacks check view for null.
 */
package com.youzan.cashier.core.presenter.personal;

import android.support.annotation.NonNull;

import com.youzan.cashier.core.http.entity.ShopInfoEntity;
import com.youzan.cashier.core.http.task.PersonalTask;
import com.youzan.cashier.core.presenter.personal.interfaces.IShopInfoContract;
import com.youzan.mobile.zannet.exception.NetException;
import com.youzan.mobile.zannet.subscriber.NetSilentSubscriber;

import rx.subscriptions.CompositeSubscription;

public class ShopInfoPresenter implements IShopInfoContract.IShopInfoPresenter {

    private final PersonalTask task = new PersonalTask();
    private final CompositeSubscription subscriptions = new CompositeSubscription();
    private IShopInfoContract.IShopInfoView view;

    @Override
    public void setView(@NonNull IShopInfoContract.IShopInfoView view) {
        this.view = view;
    }

    @Override
    public void detach() {
        subscriptions.clear();
        view = null;
    }

    @Override
    public void loadShopInfo() {
        subscriptions.add(task.getShopInfo().subscribe(new NetSilentSubscriber<ShopInfoEntity>() {
            @Override
            public void onNext(ShopInfoEntity shopInfo) {
                if (view != null) {
                    // A null body skips setShopInfo but still ends the load, so what the view
                    // already shows stays in place.
                    if (shopInfo != null) {
                        view.setShopInfo(shopInfo);
                    }
                    view.onShopInfoReloaded();
                }
            }

            @Override
            public void onError(NetException e) {
                super.onError(e);
                if (view != null) {
                    // The error path also calls onShopInfoReloaded, so the view hears that a load
                    // ended whether or not it succeeded.
                    view.onShopInfoReloaded();
                }
            }
        }));
    }
}
