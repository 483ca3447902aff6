/*
 * Checks sign-in end to end against the local backend started by the Backend rule. The launcher
 * forwards to LoginActivity. A click with empty fields is refused with a toast. With valid
 * credentials, the backend's shop and staff are saved under shop_info before the cashier home is
 * started. A staff record added to the store before sign-in comes back as a non-admin sign-in to
 * the same shop.
 */
package com.youzan.cashierhd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.youzan.cashier.account.ui.LoginActivity;
import com.youzan.cashier.core.data.BaseSharedPreferences;
import com.youzan.cashier.core.data.info.ShopInfo;
import com.youzan.cashier.testing.Backend;
import com.youzan.cashier.testing.Screens;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SignInTest {
    @Rule
    public Backend backend = new Backend();

    @Test
    public void theLauncherAsksForSignInWhichStoresTheBackendsShopAndOpensTheCashierHome() {
        // The launcher is built without an intent and must start the sign-in screen straight away,
        // with no wait.
        Activity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        Intent next = shadowOf(launcher).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());

        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, next).setup().get();
        // With both fields still empty, the click only shows the account_login_empty toast.
        login.findViewById(R.id.account_login_button).performClick();
        assertEquals(login.getString(R.string.account_login_empty), ShadowToast.getTextOfLatestToast());

        ((EditText) login.findViewById(R.id.account_login_account)).setText("13800000000");
        ((EditText) login.findViewById(R.id.account_login_password)).setText("abcd1234");
        login.findViewById(R.id.account_login_button).performClick();
        // The next screen is started only after the backend answers. Once it appears, shop_info
        // has been saved and can be read.
        Backend.await(() -> shadowOf(login).peekNextStartedActivity() != null);

        ShopInfo shop = BaseSharedPreferences.getInstance().getObject("shop_info", ShopInfo.class);
        assertEquals("13800000000", shop.getYouzanAccount());
        assertEquals("示例便利店", shop.getShopName());
        assertEquals("店长", shop.getStaffName());
        // The account from the data files signs in as admin. The cashier added in the next test
        // does not.
        assertTrue(shop.isAdminRole());
        Intent home = shadowOf(login).getNextStartedActivity();
        // The home is compared by class name, not by class.
        assertEquals("com.youzan.cashier.main.navigation.ui.MainActivity", home.getComponent().getClassName());
        assertTrue(login.isFinishing());
    }

    @Test
    public void aCashierOfTheShopSignsInWithTheCashiersRole() throws Exception {
        com.google.gson.JsonObject cashier = new com.google.gson.JsonObject();
        cashier.addProperty("account", "13900000009");
        cashier.addProperty("bid", "1399267414");
        cashier.addProperty("nickname", "小王");
        cashier.addProperty("role", 3);
        // The staff record goes into the mineStaffs collection before sign-in, so the backend
        // finds it when this account signs in.
        backend.server.getStore().add("mineStaffs", cashier);
        Screens.signIn("13900000009", "abcd1234");
        ShopInfo shop = BaseSharedPreferences.getInstance().getObject("shop_info", ShopInfo.class);
        assertEquals("示例便利店", shop.getShopName());
        assertEquals("小王", shop.getStaffName());
        assertFalse(shop.isAdminRole());
    }
}
