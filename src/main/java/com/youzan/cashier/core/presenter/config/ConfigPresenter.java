/*
 * Fetches the shop's bank accounts, stores them in the cached ShopSetting in shared preferences,
 * and then shows them on the view. The stored setting is read, created if absent, updated and
 * written back under "shop_setting", so its other fields are kept. A view must be attached before
 * the response arrives.
 */
package com.youzan.cashier.core.presenter.config;

import android.support.annotation.NonNull;

import com.youzan.cashier.core.data.BaseSharedPreferences;
import com.youzan.cashier.core.data.info.ShopSetting;
import com.youzan.cashier.core.http.entity.BankAccount;
import com.youzan.cashier.core.http.task.ConfigTask;
import com.youzan.cashier.core.presenter.config.interfaces.IConfigContract.IConfigPresenter;
import com.youzan.cashier.core.presenter.config.interfaces.IConfigContract.IConfigView;
import com.youzan.mobile.zannet.subscriber.NetSilentSubscriber;

import java.util.List;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

public class ConfigPresenter implements IConfigPresenter {
    /**
     * Package-private so PrintSettingsSubscriber, in the same package, can reach the view's
     * context.
     */
    IConfigView view;
    private CompositeSubscription subscriptions = new CompositeSubscription();
    private ConfigTask task = new ConfigTask();

    @Override
    public void release() {
        // clear cancels pending requests but leaves the composite usable, so loadBankAccounts can
        // run again after release.
        subscriptions.clear();
    }

    @Override
    public void attachView(@NonNull IConfigView view) {
        this.view = view;
    }

    @Override
    public void loadBankAccounts() {
        Subscription subscription = task.getBankAccounts().subscribe(new NetSilentSubscriber<List<BankAccount>>() {
            @Override
            public void onNext(List<BankAccount> bankAccounts) {
                // Read-modify-write of the shared "shop_setting" object, which other presenters
                // such as the discount rule one also update.
                ShopSetting shopSetting = BaseSharedPreferences.getInstance().getObject("shop_setting", ShopSetting.class);
                if (shopSetting == null) {
                    shopSetting = new ShopSetting();
                }
                shopSetting.setBankAccountList(bankAccounts);
                BaseSharedPreferences.getInstance().putObject("shop_setting", shopSetting);
                view.showBankAccounts(bankAccounts);
            }
        });
        subscriptions.add(subscription);
    }
}
