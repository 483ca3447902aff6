/*
 * Reads and writes the cashier setting through SettingTask. Every setting the server returns is
 * mirrored into the stored shop setting under the "shop_setting" key. A successful load or save
 * writes that cache first and then calls the view, while a failed load hands the view the last
 * cached setting instead. loadCashierSetting and refreshSettings run the same load under the names
 * other screens call.
 */
package com.youzan.cashier.core.presenter.setting;

import com.youzan.cashier.core.data.BaseSharedPreferences;
import com.youzan.cashier.core.data.info.ShopSetting;
import com.youzan.cashier.core.http.entity.CashierSetting;
import com.youzan.cashier.core.http.task.SettingTask;
import com.youzan.cashier.core.presenter.setting.interfaces.ICashierSettingContract;
import com.youzan.mobile.zannet.exception.NetException;
import com.youzan.mobile.zannet.subscriber.NetSilentSubscriber;

import rx.subscriptions.CompositeSubscription;

/**
 * Loads and saves the cashier setting. Every setting the server answers is also kept in the
 * stored shop setting ("shop_setting"), which checkout reads (ShopUtil).
 */
public class CashierSettingPresenter implements ICashierSettingContract.ICashierSettingPresenter {

    private final SettingTask task = new SettingTask();
    private final CompositeSubscription subscriptions = new CompositeSubscription();
    private ICashierSettingContract.ICashierSettingView view;

    @Override
    public void attachView(ICashierSettingContract.ICashierSettingView view) {
        this.view = view;
    }

    @Override
    public void loadSetting() {
        subscriptions.add(task.getCashierSetting().subscribe(new NetSilentSubscriber<CashierSetting>() {
            @Override
            public void onNext(CashierSetting setting) {
                // Because the cache is written before the view is called, anything the view
                // triggers already reads the new setting.
                cache(setting);
                if (view != null) {
                    view.onSettingLoaded(setting);
                }
            }

            @Override
            public void onError(NetException e) {
                super.onError(e);
                if (view != null) {
                    // true means the failure was a connection problem (CODE_NETWORK), false means
                    // any other error, such as a server refusal.
                    view.onRequestError(e.code == NetException.CODE_NETWORK);
                    view.onSettingLoadFailed();
                    // Falls back to the setting last written by cache, or null if nothing was ever
                    // stored.
                    view.onCashierSettingFailed(cached());
                }
            }
        }));
    }

    @Override
    public void loadCashierSetting() {
        loadSetting();
    }

    @Override
    public void refreshSettings() {
        loadSetting();
    }

    @Override
    public void saveSetting(CashierSetting setting) {
        subscriptions.add(task.saveCashierSetting(setting).subscribe(new NetSilentSubscriber<CashierSetting>() {
            @Override
            public void onNext(CashierSetting saved) {
                // The setting the server answers is cached, not the one that was sent, so the
                // store follows the server.
                cache(saved);
                if (view != null) {
                    view.onSettingSaved(saved);
                }
            }

            @Override
            public void onError(NetException e) {
                super.onError(e);
                if (view != null) {
                    view.onRequestError(e.code == NetException.CODE_NETWORK);
                    // A failed save writes nothing to the cache, so the stored setting stays at
                    // the last confirmed value.
                    view.onUpdateFailed();
                }
            }
        }));
    }

    private static CashierSetting cached() {
        // Reads the whole stored shop setting and returns only its cashier part; an absent store
        // gives null.
        ShopSetting shopSetting = BaseSharedPreferences.getInstance().getObject("shop_setting", ShopSetting.class);
        return shopSetting == null ? null : shopSetting.getCashierSetting();
    }

    private static void cache(CashierSetting setting) {
        // Read-modify-write: other parts of the stored shop setting are kept, and a missing store
        // starts from a new ShopSetting.
        ShopSetting shopSetting = BaseSharedPreferences.getInstance().getObject("shop_setting", ShopSetting.class);
        if (shopSetting == null) {
            shopSetting = new ShopSetting();
        }
        shopSetting.setCashierSetting(setting);
        BaseSharedPreferences.getInstance().putObject("shop_setting", shopSetting);
    }

    @Override
    public void release() {
        // Drops pending requests but keeps the view attached, unlike detachView.
        subscriptions.clear();
    }

    @Override
    public void detachView() {
        subscriptions.clear();
        view = null;
    }
}
