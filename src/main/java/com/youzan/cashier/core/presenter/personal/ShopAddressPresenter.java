/*
 * Sends an edited shop address to the server. On success it copies the address into the stored
 * "shop_info" object, posts a bus event and tells the view. The view attached through setView
 * supplies the progress context. detach clears the shared CompositeSubscription and drops the
 * view, so late callbacks skip it.
 */
package com.youzan.cashier.core.presenter.personal;

import android.support.annotation.NonNull;

import com.youzan.cashier.core.data.BaseSharedPreferences;
import com.youzan.cashier.core.data.info.ShopInfo;
import com.youzan.cashier.core.http.entity.StoreAddress;
import com.youzan.cashier.core.http.task.PersonalTask;
import com.youzan.cashier.core.presenter.personal.interfaces.IShopAddressContract;
import com.youzan.cashier.core.rxbus.RxBus;
import com.youzan.cashier.core.rxbus.event.ChangeShopAddress;
import com.youzan.mobile.zannet.exception.NetException;
import com.youzan.mobile.zannet.subscriber.NetProgressSubscriber;

import rx.subscriptions.CompositeSubscription;

/** Saves the shop address; on success "shop_info" follows, ChangeShopAddress is posted and the view goes back. */
public class ShopAddressPresenter implements IShopAddressContract.IShopAddressPresenter {

    private final PersonalTask task = new PersonalTask();
    private final CompositeSubscription subscriptions = new CompositeSubscription();
    private IShopAddressContract.IShopAddressView view;

    @Override
    public void setView(@NonNull IShopAddressContract.IShopAddressView view) {
        this.view = view;
    }

    @Override
    public void detach() {
        subscriptions.clear();
        view = null;
    }

    @Override
    public void saveAddress(final StoreAddress address) {
        // address is final because the success callback reads its fields after the request
        // returns, not at call time.
        subscriptions.add(task.updateAddress(address).subscribe(new NetProgressSubscriber<Boolean>(view.getContext()) {
            @Override
            public void onNext(Boolean saved) {
                BaseSharedPreferences prefs = BaseSharedPreferences.getInstance();
                ShopInfo shop = prefs.get("shop_info", ShopInfo.class, new ShopInfo());
                // Region, detail line and coordinates all come from the same StoreAddress, so the
                // stored fields match what was sent; the district getter feeds the area field.
                shop.setProvince(address.getProvince());
                shop.setCity(address.getCity());
                shop.setArea(address.getDistirct());
                shop.setAreaCode(address.getAreaCode());
                shop.setAddress(address.getAddressDetail());
                shop.setLat(address.getLat());
                shop.setLng(address.getLng());
                prefs.putObject("shop_info", shop);
                // The event is posted even when no view is attached, so other screens still
                // refresh after this one has gone.
                RxBus.getInstance().post(new ChangeShopAddress());
                if (view != null) {
                    view.onSaveResult(false);
                    // onBack follows onSaveResult(false) only on success; an error leaves the
                    // editor open after onSaveResult(true).
                    view.onBack();
                }
            }

            @Override
            public void onError(NetException e) {
                super.onError(e);
                if (view != null) {
                    view.onSaveResult(true);
                }
            }
        }));
    }
}
