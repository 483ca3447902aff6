/*
 * Robolectric tests of the bills and income screens, run against a fake backend held by the
 * Backend rule on a 1280 by 800 dp landscape screen. Every test first sells one cola for cash
 * through payColaInCash and then opens a screen from the home menu with menu. Some tests first
 * change the backend's store to steer a case. Asynchronous results are waited for with
 * Backend.await, and shows searches an activity's whole window for a text.
 */
package com.youzan.cashier.bill;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.view.View;

import com.google.gson.JsonObject;
import com.youzan.cashier.base.widget.item.ListItemEditTextView;
import com.youzan.cashier.bill.ui.BillActivity;
import com.youzan.cashier.bill.ui.IncomeActivity;
import com.youzan.cashier.order.payment.ui.PaymentResultActivity;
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
public class BillTest {
    /**
     * JUnit makes a new test instance per test, so each test gets its own Backend and any store
     * change stays within that test.
     */
    @Rule
    public Backend backend = new Backend();

    @Test
    public void aCashOrderStandsInTheBillListWithItsReceivedAndChange() throws Exception {
        Activity home = payColaInCash();
        Activity bills = menu(home, "账单");
        assertEquals(BillActivity.class, bills.getClass());
        Backend.await(() -> shows(bills, "现金收款"));
        // The list shows the sale's amount of 2.80.
        assertNotNull(Screens.find(bills.findViewById(R.id.bill_list_layout), "¥2.80"));
        Screens.tap(bills, "现金收款");
        View detail = bills.findViewById(R.id.bill_detail_layout);
        // Given 5.00 for a 2.80 sale, the detail shows 5.00 received and 5.00 − 2.80 = 2.20
        // change.
        Backend.await(() -> Screens.find(detail, "¥5.00") != null);
        assertNotNull(Screens.find(detail, "¥2.20"));
        assertNotNull(Screens.find(detail, "现金"));
    }

    @Test
    public void aBillWhoseOrderFailsToLoadOffersNoRefund() throws Exception {
        Activity bills = menu(payColaInCash(), "账单");
        Backend.await(() -> shows(bills, "现金收款"));
        // With the stored order of status 40 removed, loading this bill's order fails, so the
        // detail shows the failure toast and keeps its positive button hidden.
        backend.server.getStore().remove("orders", "status", 40);
        Screens.tap(bills, "现金收款");
        Backend.await(() -> "获取数据失败".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(bills.findViewById(R.id.positive_button).isShown());
    }

    @Test
    public void theIncomeSummaryCountsTheDaysTakings() throws Exception {
        Activity home = payColaInCash();
        Activity income = menu(home, "我的收入");
        assertEquals(IncomeActivity.class, income.getClass());
        // 2.80 is the single cash sale made in payColaInCash.
        Backend.await(() -> Screens.find(income.findViewById(R.id.income_today), "2.80") != null);
    }

    @Test
    public void anExportOfTheLastSevenDaysIsStoredWithTheDaysBillAndItsStatusShows() throws Exception {
        Activity bills = menu(payColaInCash(), "账单");
        Screens.tap(bills, "导出");
        View form = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // The dialog is a separate window, so its decor view is searched instead of the
        // activity's.
        Screens.find(form, "近7天").performClick();
        ((ListItemEditTextView) form.findViewById(R.id.export_email_et)).getEditText().setText("boss@shop.example");
        form.findViewById(R.id.export_btn).performClick();
        Backend.await(() -> backend.server.getStore().find("billExports", "email", "boss@shop.example") != null);
        JsonObject export = backend.server.getStore().find("billExports", "email", "boss@shop.example");
        // The export holds one bill, the single sale made in this test.
        assertEquals(1, export.get("count").getAsInt());
        Backend.await(() -> "账单已发送至邮箱".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void aSearchSubmittedWithConfirmHidesTheFilterAndClearingItBringsItBack() throws Exception {
        Activity bills = menu(payColaInCash(), "账单");
        Backend.await(() -> shows(bills, "现金收款"));
        View filter = bills.findViewById(R.id.bill_filter);
        // Tapping "1" and then confirm submits a search, after which the clear entry replaces the
        // filter.
        Screens.tap(bills, "1");
        Screens.tap(bills, "确定");
        Backend.await(() -> shows(bills, "清除筛选"));
        assertEquals(View.GONE, filter.getVisibility());
        Screens.tap(bills, "清除筛选");
        Backend.await(() -> !shows(bills, "清除筛选"));
        assertEquals(View.VISIBLE, filter.getVisibility());
    }

    @Test
    public void theBillFilterOpensWhenTheShopsCashierSettingHasNoSettlement() throws Exception {
        // With settlement removed from the store's cashier setting, the filter must still open and
        // show its range options.
        backend.server.getStore().object("cashierSetting").remove("settlement");
        Activity bills = menu(payColaInCash(), "账单");
        bills.findViewById(R.id.bill_filter).performClick();
        View form = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        Backend.await(() -> ShadowDialog.getLatestDialog().isShowing() && Screens.find(form, "近7天") != null);
    }

    /** Sells a cola for cash (5 yuan given) at the cashier and returns the cashier home. */
    static Activity payColaInCash() throws Exception {
        Activity home = Screens.signIn("13800000000", "abcd1234");
        Backend.await(() -> shows(home, "可乐"));
        Screens.tapGoods(home, "可乐");
        // payInCash hands over 5 and must land on the payment result screen before the test goes
        // on.
        assertEquals(PaymentResultActivity.class, Screens.payInCash(home, "5").getClass());
        return home;
    }

    /** Opens the home's menu and its entry. */
    static Activity menu(Activity home, String entry) {
        Screens.openMenu(home);
        Backend.await(() -> shows(home, entry));
        Screens.tap(home, entry);
        // Screens.next gives the activity that the tap started from home.
        return Screens.next(home);
    }

    static boolean shows(Activity a, String text) {
        // Only the activity's own window is searched; dialogs have windows of their own and are
        // not included.
        return Screens.find(a.getWindow().getDecorView(), text) != null;
    }
}
