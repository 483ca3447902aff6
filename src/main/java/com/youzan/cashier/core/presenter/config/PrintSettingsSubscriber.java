/*
 * Network subscriber that takes the print settings from a shop settings response and stores them
 * into the ShopSetting cached under "shop_setting". It creates the setting when nothing is stored,
 * so other cached fields survive the update.
 */
package com.youzan.cashier.core.presenter.config;

import com.youzan.cashier.core.data.BaseSharedPreferences;
import com.youzan.cashier.core.data.info.ShopSetting;
import com.youzan.cashier.core.http.entity.PrintSettings;
import com.youzan.cashier.core.http.entity.ShopSettings;
import com.youzan.mobile.zannet.subscriber.NetSilentSubscriber;

class PrintSettingsSubscriber extends NetSilentSubscriber<ShopSettings<PrintSettings>> {
    ConfigPresenter presenter;

    @Override
    public void onNext(ShopSettings<PrintSettings> configs) {
        ShopSetting shopSetting = BaseSharedPreferences.getInstance().getObject("shop_setting", ShopSetting.class);
        if (shopSetting == null) {
            shopSetting = new ShopSetting();
        }
        shopSetting.setPrintSetting(configs.getSetting(PrintSettings.class));
        // Writes through the preferences instance obtained with the presenter's view context, so
        // presenter and its view must both be set before onNext runs.
        BaseSharedPreferences.getInstance(presenter.view.getContext()).putObject("shop_setting", shopSetting);
    }
}
