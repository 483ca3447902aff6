/*
 * Drives the withdraw screen and the home's automatic-withdrawal prompt under Robolectric against
 * the in-process Backend, and checks what the screens show and what the backend's store holds.
 * Tests sign in through Screens and reach the screen through the 提现 menu entry, or build
 * MainActivity with a controller when the screen must be recreated. They then alternate UI actions
 * with Backend.await conditions. The store is edited before or during a test to steer the backend,
 * for example by freezing the bank card. The helpers open, amount and prompts bundle the sign-in
 * path, the type-then-confirm step and the lookup of shown prompt dialogs.
 */
package com.youzan.cashier.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.youzan.cashier.core.widget.WithdrawAutoSettingFragment;
import com.youzan.cashier.main.navigation.ui.MainActivity;
import com.youzan.cashier.main.withdraw.ui.WithdrawActivity;
import com.youzan.cashier.testing.Backend;
import com.youzan.cashier.testing.Screens;
import com.youzan.cashierhd.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Every test runs on a 1280 by 800 dp landscape configuration.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land")
public class WithdrawTest {
    /**
     * JUnit 4 builds a new instance of the class for each test method, so each test gets its own
     * Backend rule and its own store.
     */
    @Rule
    public Backend backend = new Backend();

    @Test
    public void aWithdrawalWithinTheBalanceIsStoredAndOneAboveItRefused() throws Exception {
        Activity withdraw = open();
        // The sample income is ¥12.50 + ¥34.80.
        TextView balance = (TextView) withdraw.findViewById(R.id.withdraw_balance);
        Backend.await(() -> "47.30".equals(balance.getText().toString()));
        // Confirm is awaited enabled so that the first click is not lost while the screen is still
        // loading.
        Backend.await(() -> withdraw.findViewById(R.id.withdraw_confirm).isEnabled());

        // 47.31 is one cent over the 47.30 balance, so the screen refuses it with a toast and
        // nothing reaches the withdrawals list.
        amount(withdraw, "47.31");
        assertEquals(withdraw.getString(R.string.withdraw_amount_invalid), ShadowToast.getTextOfLatestToast());
        assertTrue(backend.server.getStore().list("withdrawals").isEmpty());

        amount(withdraw, "40");
        // After withdrawing 40 the balance reads 47.30 − 40 = 7.30 once the screen has reloaded
        // it.
        Backend.await(() -> "7.30".equals(balance.getText().toString()));
        JsonObject stored = backend.server.getStore().list("withdrawals").get(0).getAsJsonObject();
        // The amount is stored in fen, so 40 yuan becomes 4000.
        assertEquals(4000, stored.get("amount").getAsLong());
        assertEquals("招商银行", stored.get("bankName").getAsString());
    }

    @Test
    public void aWithdrawalTheBackendRefusesShowsItsMessageAndConfirmWorksAgain() throws Exception {
        Activity withdraw = open();
        Backend.await(() -> withdraw.findViewById(R.id.withdraw_confirm).isEnabled());
        // Frozen after the screen opened: the backend refuses the withdrawal.
        backend.server.getStore().object("bankCard").addProperty("frozen", true);
        amount(withdraw, "40");
        // The toast carries the backend's refusal text, which proves the request reached the
        // server.
        Backend.await(() -> "账户已冻结".equals(ShadowToast.getTextOfLatestToast()));
        // Confirm must be enabled again after the refusal so that the cashier can retry.
        assertTrue(withdraw.findViewById(R.id.withdraw_confirm).isEnabled());
        assertTrue(backend.server.getStore().list("withdrawals").isEmpty());
    }

    @Test
    public void aFrozenAccountIsSentToTheAppealInsteadOfTheWithdrawScreen() throws Exception {
        // The card is frozen before sign-in, so the home already sees it as frozen when 提现 is
        // tapped.
        backend.server.getStore().object("bankCard").addProperty("frozen", true);
        Activity home = Screens.signIn("13800000000", "abcd1234");
        Screens.openMenu(home);
        Backend.await(() -> Screens.find(home.findViewById(R.id.nav_grid), "提现") != null);
        Screens.tap(home, "提现");
        Backend.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        // No activity was started, so the appeal dialog stands in for the withdraw screen.
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void theHomesPromptTurnsOnAutomaticWithdrawalAlsoOnceTheScreenIsRebuilt() throws Exception {
        Activity signedIn = Screens.signIn("13800000000", "abcd1234");
        // The controller built from the signed-in intent is what lets the test call recreate.
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class, signedIn.getIntent()).setup();
        // Exactly one prompt is required before and after recreate, so rebuilding may neither drop
        // the prompt nor add a second one.
        Backend.await(() -> prompts(home.get()).size() == 1);
        home.recreate();
        Backend.await(() -> prompts(home.get()).size() == 1);
        ((AlertDialog) prompts(home.get()).get(0).getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The click on the rebuilt prompt must still reach the backend and set auto to true.
        Backend.await(() -> backend.server.getStore().object("withdrawSetting").get("auto").getAsBoolean());
    }

    /**
     * Walks the support fragment manager and keeps only the WithdrawAutoSettingFragment instances
     * that are still added, each cast to DialogFragment.
     */
    private static List<DialogFragment> prompts(FragmentActivity home) {
        List<DialogFragment> shown = new ArrayList<>();
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (f instanceof WithdrawAutoSettingFragment && f.isAdded()) shown.add((DialogFragment) f);
        }
        return shown;
    }

    /**
     * Signs in with the sample account and fails the test unless 提现 opens WithdrawActivity.
     */
    private static Activity open() throws Exception {
        Activity home = Screens.signIn("13800000000", "abcd1234");
        Activity withdraw = Screens.menu(home, "提现");
        assertEquals(WithdrawActivity.class, withdraw.getClass());
        return withdraw;
    }

    /**
     * Types the amount in yuan, taps confirm, then awaits a condition that holds at once; waiting
     * for the result is left to the caller.
     */
    private static void amount(Activity withdraw, String yuan) {
        ((EditText) withdraw.findViewById(R.id.withdraw_amount)).setText(yuan);
        withdraw.findViewById(R.id.withdraw_confirm).performClick();
        Backend.await(() -> true);
    }
}
