/*
 * Drives the settings screen in a signed-in session to check wipe-to-zero. Turning it on and
 * picking a mode must reach two places: the fake server's store and the shop setting kept in
 * shared preferences. The test waits for the wipe tab's mode radio to be disabled before it
 * touches the switch, then waits for each saved answer in turn. storedToZero reads the local copy
 * and toZero reads the server's copy.
 */
package com.youzan.cashier.main;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.google.gson.JsonObject;
import com.youzan.cashier.core.data.BaseSharedPreferences;
import com.youzan.cashier.core.data.info.ShopSetting;
import com.youzan.cashier.core.http.entity.CashierSetting;
import com.youzan.cashier.main.setting.ui.SettingActivity;
import com.youzan.cashier.testing.Backend;
import com.youzan.cashier.testing.Screens;
import com.youzan.cashierhd.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land")
public class SettingTest {
    @Rule
    public Backend backend = new Backend();

    @Test
    public void wipeToZeroIsSwitchedOnAndItsModeSavedToTheServerAndTheShop() throws Exception {
        Screens.signIn("13800000000", "abcd1234");
        Activity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        settings.findViewById(R.id.setting_tab_wipe).performClick();
        // Once the mode radio is disabled, the tab's controls are showing in their switched-off
        // state, so the switch is tapped only after the tab has loaded.
        Backend.await(() -> !settings.findViewById(R.id.setting_radio_angle).isEnabled());
        settings.findViewById(R.id.switch_wipe_to_zero).findViewById(R.id.base_widget_switch).performClick();
        // Switching on checks the mode saved before (1), which saves it; the tap on 2 waits until the
        // shop has kept that answer, so the two answers cannot be kept out of order.
        Backend.await(() -> storedToZero().open);
        settings.findViewById(R.id.setting_radio_angle).performClick();
        // Value 2 is what the angle radio saves; it and the open flag sit in the same server-side
        // toZero object, so open is checked only once the value has arrived.
        Backend.await(() -> toZero().get("value").getAsInt() == 2);
        assertTrue(toZero().get("open").getAsBoolean());
        Backend.await(() -> storedToZero().value == 2);
    }

    private static CashierSetting.ToZero storedToZero() {
        // Local copy of the wipe-to-zero setting, read back from the ShopSetting object saved
        // under the shop_setting key.
        return BaseSharedPreferences.getInstance().getObject("shop_setting", ShopSetting.class).getCashierSetting().toZero;
    }

    private JsonObject toZero() {
        // Server-side copy of the same setting: the toZero object inside the store's
        // cashierSetting.
        return backend.server.getStore().object("cashierSetting").getAsJsonObject("toZero");
    }
}
