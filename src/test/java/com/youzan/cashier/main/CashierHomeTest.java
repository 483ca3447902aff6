/*
 * Exercises the cashier home after sign-in: tapping goods, holding and taking back an order, the
 * order discount and its floor, wipe-to-zero, sales without a code, the config center's notice,
 * code lookup and quota limits on timed discounts. Some tests first change the shop's settings or
 * discounts in the Backend rule's store, before signing in. The count and total helpers read the
 * cart summary views. The count is reduced to its digits and the total to the text from the yuan
 * sign on.
 */
package com.youzan.cashier.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.youzan.cashier.main.navigation.ui.MainActivity;
import com.youzan.cashier.testing.Backend;
import com.youzan.cashier.testing.Screens;
import com.youzan.cashierhd.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land")
public class CashierHomeTest {
    @Rule
    public Backend backend = new Backend();

    @Test
    public void goodsTappedOnTheHomeAddUpInTheOrder() throws Exception {
        Activity home = Screens.signIn("13800000000", "abcd1234");
        assertEquals(MainActivity.class, home.getClass());
        // Goods load after sign-in, so the test waits for a known item before tapping.
        Backend.await(() -> Screens.find(home.getWindow().getDecorView(), "矿泉水") != null);
        Screens.tapGoods(home, "矿泉水");
        Screens.tapGoods(home, "矿泉水");
        Screens.tapGoods(home, "薯片");
        assertEquals("3", count(home));
        // With 薯片 at 6.80, two 矿泉水 at 2.00 each bring the total to 10.80.
        assertEquals("¥10.80", total(home));
    }

    @Test
    public void aHeldOrderIsKeptAndTakenBack() throws Exception {
        Activity home = Screens.signIn("13800000000", "abcd1234");
        Backend.await(() -> Screens.find(home.getWindow().getDecorView(), "可乐") != null);
        Screens.tapGoods(home, "可乐");
        Screens.tap(home, "挂单");
        // Holding the order clears the cart to no items and ¥0.00; taking it back restores the
        // single item at 2.80.
        assertEquals("0", count(home));
        assertEquals("¥0.00", total(home));
        Screens.tap(home, "取单");
        assertEquals("1", count(home));
        assertEquals("¥2.80", total(home));
    }

    @Test
    public void anOrderDiscountAndTheShopsWipeToZeroLowerTheAmountDue() throws Exception {
        // Wipe-to-zero is switched on in the store before sign-in, so the app reads it with the
        // shop's settings.
        com.google.gson.JsonObject toZero = backend.server.getStore().object("cashierSetting").getAsJsonObject("toZero");
        toZero.addProperty("open", true);
        toZero.addProperty("value", 1);
        Activity home = Screens.signIn("13800000000", "abcd1234");
        Backend.await(() -> Screens.find(home.getWindow().getDecorView(), "薯片") != null);
        Screens.tapGoods(home, "薯片");
        Screens.tap(home, "整单优惠");
        Screens.tap(home, "9");
        // 6.80 at 90% is 6.12; dropping the last digit of the fen leaves 6.10.
        assertEquals("6.10", ((TextView) home.findViewById(R.id.total_price_btn)).getText().toString());
    }

    @Test
    public void anAmountTypedWithoutGoodsIsSoldAsOneItemWithoutCode() throws Exception {
        Activity home = Screens.signIn("13800000000", "abcd1234");
        Screens.tap(home, "无码收款");
        // The keys type 12.5 yuan and confirm it, which must add one item.
        for (String key : new String[]{"1", "2", ".", "5", "确定"}) {
            Screens.tap(home, key);
        }
        assertEquals("1", count(home));
        assertEquals("¥12.50", total(home));
        assertNotNull(Screens.find(home.getWindow().getDecorView(), "无码商品"));
    }

    @Test
    public void theConfigCentersEmergencyNoticeRunsOnTheHome() throws Exception {
        Activity home = Screens.signIn("13800000000", "abcd1234");
        // The test passes once the notice text appears anywhere in the window; nothing else is
        // asserted.
        Backend.await(() -> Screens.find(home.getWindow().getDecorView(), "系统将于今晚22:00升级维护") != null);
    }

    @Test
    public void aTypedCodeAddsItsGoods() throws Exception {
        Activity home = Screens.signIn("13800000000", "abcd1234");
        Backend.await(() -> Screens.find(home.getWindow().getDecorView(), "可乐") != null);
        EditText search = (EditText) home.findViewById(R.id.edt_search).findViewById(R.id.et_content);
        search.setText("6901234567891");
        // Only ENTER's key-down is sent; the count is awaited because the item is added
        // asynchronously.
        search.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        Backend.await(() -> "1".equals(count(home)));
        assertEquals("已添加", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theShopsLowestRateHoldsAnOrderDiscountAt70Percent() throws Exception {
        // Appending 60 to the shop's rebate values before sign-in offers a rate under the floor;
        // 6.80 at 70 percent is 4.76.
        backend.server.getStore().object("cashierSetting").getAsJsonObject("discount").getAsJsonObject("rebate").getAsJsonArray("value").add(60);
        Activity home = Screens.signIn("13800000000", "abcd1234");
        Backend.await(() -> Screens.find(home.getWindow().getDecorView(), "薯片") != null);
        Screens.tapGoods(home, "薯片");
        Screens.tap(home, "整单优惠");
        Screens.tap(home, "6");
        // 6.80 at the shop's floor of 70% (minDiscount 70), not the 60% keyed.
        assertEquals("4.76", ((TextView) home.findViewById(R.id.total_price_btn)).getText().toString());
        // an own rate below the floor is refused rather than charged at the floor
        View add = home.findViewById(R.id.tv_customer_discount);
        // The click listener sits on the label or one of its ancestors; the loop stops at the
        // first view that has one.
        while (!add.hasOnClickListeners()) {
            add = (View) add.getParent();
        }
        add.performClick();
        Backend.await(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.customer_discount_input) != null);
        AlertDialog own = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) own.findViewById(R.id.customer_discount_input)).setText("5");
        // Confirming an own rate below the floor must show the invalid-discount toast and leave
        // the total at 4.76.
        own.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Backend.await(() -> "输入的优惠无效".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("4.76", ((TextView) home.findViewById(R.id.total_price_btn)).getText().toString());
    }

    @Test
    public void unitsAboveAQuotaOfType2TakeTheOriginalPrice() throws Exception {
        // The first timed discount gets quotaType 2 before sign-in, so units beyond its quota sell
        // at the original price.
        backend.server.getStore().list("timeLimitedDiscounts").get(0).getAsJsonObject().addProperty("quotaType", 2);
        Activity home = Screens.signIn("13800000000", "abcd1234");
        Backend.await(() -> Screens.find(home.getWindow().getDecorView(), "可乐") != null);
        for (int i = 0; i < 3; i++) {
            Screens.tapGoods(home, "可乐");
        }
        // Two at the 8折 price of 2.80, the third at 3.50.
        assertEquals("3", count(home));
        assertEquals("¥9.10", total(home));
    }

    private static String count(Activity home) {
        // Keeps only the digits, so any label or unit around the count is dropped.
        return ((TextView) home.findViewById(R.id.total_count)).getText().toString().replaceAll("\\D", "");
    }

    private static String total(Activity home) {
        String total = ((TextView) home.findViewById(R.id.total_price)).getText().toString();
        // Cuts whatever comes before the yuan sign; the text must contain one, since indexOf would
        // give -1 and substring would throw.
        return total.substring(total.indexOf('¥'));
    }
}
