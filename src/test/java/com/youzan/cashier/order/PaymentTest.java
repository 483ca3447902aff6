/*
 * Exercises checkout and payment end to end. Goods go into an order on the home, the payment
 * screen opens, and each test pays or fails to pay by cash, card terminal, QR code, shop code or
 * member value card. It then checks the store's orders, payments and goods, the toasts and
 * dialogs, and what a registered printer received. Printers and terminals are real support objects
 * registered with DeviceManager and unregistered in finally blocks, so a registration does not
 * outlast its test. checkout sets the home field, which later steps reuse to resume the home or
 * open menus. waitForChecks advances the screen's timed status checks, and order() reads the first
 * stored order, where status 0 is asserted for unpaid and 40 for paid.
 */
package com.youzan.cashier.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.youzan.cashier.backend.ApiException;
import com.youzan.cashier.backend.CoreHandlers;
import com.youzan.cashier.backend.Store;
import com.youzan.cashier.core.component.TradeLimitAmountDialog;
import com.youzan.cashier.core.component.WeighingGoodsDialogFragment;
import com.youzan.cashier.core.data.BaseSharedPreferences;
import com.youzan.cashier.core.data.param.PayResultParam;
import com.youzan.cashier.core.provider.OrderCache;
import com.youzan.cashier.device.ui.DeviceActivity;
import com.youzan.cashier.main.navigation.ui.MainActivity;
import com.youzan.cashier.order.payment.ui.PaymentActivity;
import com.youzan.cashier.support.DeviceInfo;
import com.youzan.cashier.support.DeviceManager;
import com.youzan.cashier.support.core.BTConnection;
import com.youzan.cashier.support.oem.sprt.Sprt80Printer;
import com.youzan.cashier.support.oem.wangpos.WangPosCashier;
import com.youzan.cashier.order.payment.ui.PaymentResultActivity;
import com.youzan.cashier.testing.Backend;
import com.youzan.cashier.testing.Screens;
import com.youzan.cashierhd.R;

import androidx.test.platform.app.InstrumentationRegistry;

import java.time.Duration;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The 800 dp high landscape configuration is what the check on the 收款 button's position depends
 * on.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land")
public class PaymentTest {
    /**
     * Each test method gets its own Backend, so store edits made by one test do not carry into
     * another.
     */
    @Rule
    public Backend backend = new Backend();

    @Test
    public void cashGivesChangeLeavesAPaidOrderAndPrintsTheReceipt() throws Exception {
        // 可乐 costs ¥2.80, the total that the cash, card and value-card assertions below work from.
        Activity pay = checkout("可乐");
        // The printer talks over a BTConnection that is connected before use, and it is registered
        // before paying so the receipt has a device to go to.
        BTConnection link = new BTConnection("00:11:22:33:44:55");
        link.connect();
        Sprt80Printer printer = new Sprt80Printer(link);
        DeviceInfo registered = DeviceManager.getInstance().register(printer);
        try {
            // a pay way's check answered after 现金 was tapped leaves the cash pane up
            Screens.tap(pay, "微信支付");
            Screens.tap(pay, "现金");
            // The wait lets the late answer from the 微信支付 check arrive before a key is pressed, so
            // a pane switched away from cash would make the next steps fail.
            waitForChecks();
            Screens.tap(pay, "5");
            // Tapping 5 enters ¥5.00 against the ¥2.80 total, so the change reads 5.00 − 2.80 =
            // 2.20.
            assertEquals("2.20", ((TextView) pay.findViewById(R.id.tv_give_amount)).getText().toString());
            // 收款 stands on the 800 dp high screen, below the keypad
            View submit = pay.findViewById(R.id.bt_order_submit);
            int[] at = new int[2];
            submit.getLocationInWindow(at);
            // at[1] is the button's top in window coordinates; adding its height gives its bottom,
            // which must not pass the decor view's height.
            assertTrue(at[1] + submit.getHeight() <= pay.getWindow().getDecorView().getHeight());
            Screens.tap(pay, "收款");
            Activity result = Screens.next(pay);
            assertEquals(PaymentResultActivity.class, result.getClass());
            JsonObject order = order();
            // Money is stored in fen: ¥5.00 paid is 500 and ¥2.20 change is 220, and status 40
            // marks the order paid.
            assertEquals(40, order.get("status").getAsInt());
            assertEquals(500, order.get("customerMoney").getAsLong());
            assertEquals(220, order.get("change").getAsLong());
            assertEquals(49, store().find("goods", "id", 2).get("stockNum").getAsInt());
            Backend.await(() -> Screens.find(result.getWindow().getDecorView(), "¥2.20") != null);
            assertNotNull(Screens.find(result.getWindow().getDecorView(), "找零"));
            // Printing comes after the result screen, so the receipt line is awaited; the goods
            // line and the cash-box marker are then only checked.
            Backend.await(() -> printer.getPrinted().contains("收款: ¥5.00  找零: ¥2.20"));
            assertTrue(printer.getPrinted().contains("可乐 ×1  ¥2.80"));
            assertTrue(printer.getPrinted().contains("[cash box opened]"));
        } finally {
            // Unregistering in finally keeps the printer from staying registered when an assertion
            // fails.
            DeviceManager.getInstance().unregister(registered);
        }
    }

    @Test
    public void aCardPaymentOnTheTerminalSettlesOnceTheCardPaidAndPrintsItsSlip() throws Exception {
        Activity pay = checkoutOnACardTerminal();
        BTConnection link = new BTConnection("00:11:22:33:44:55");
        link.connect();
        Sprt80Printer printer = new Sprt80Printer(link);
        DeviceInfo registered = DeviceManager.getInstance().register(printer);
        try {
            Screens.tap(pay, "刷卡");
            // With only a printer registered, 刷卡 must report that no card device is connected.
            Backend.await(() -> "未连接刷卡设备".equals(ShadowToast.getTextOfLatestToast()));

            WangPosCashier terminal = new WangPosCashier();
            // Once the terminal is registered, the second tap on 刷卡 starts a card payment.
            DeviceInfo cashier = DeviceManager.getInstance().register(terminal);
            try {
                Screens.tap(pay, "刷卡");
                // The swipeCard payment record is created before the card is read; until the
                // terminal reports, no screen opens and the order stays at status 0.
                Backend.await(() -> store().find("payments", "payType", "swipeCard") != null);
                Backend.await(() -> !ShadowDialog.getLatestDialog().isShowing());
                assertNull(shadowOf(pay).getNextStartedActivity());
                assertEquals(0, order().get("status").getAsInt());

                // Reporting a masked card number settles the order, with status 40, payWay 刷卡, a
                // receive amount of ¥2.80 and a slip carrying the card number and amount.
                terminal.cardPaid("6222****1234");
                Activity result = Screens.next(pay);
                assertEquals(PaymentResultActivity.class, result.getClass());
                assertEquals(40, order().get("status").getAsInt());
                assertEquals("刷卡", order().get("payWay").getAsString());
                Backend.await(() -> Screens.find(result.getWindow().getDecorView(), "打印签购单") != null);
                assertEquals("¥2.80", ((TextView) result.findViewById(R.id.tv_amount_receive)).getText().toString());
                Backend.await(() -> printer.getPrinted().contains("支付方式: 刷卡"));
                assertTrue(printer.getPrinted().contains("卡号: 6222****1234"));
                assertTrue(printer.getPrinted().contains("金额: ¥2.80"));
            } finally {
                // The terminal is unregistered in the inner finally, before the printer in the
                // outer one.
                DeviceManager.getInstance().unregister(cashier);
            }
        } finally {
            DeviceManager.getInstance().unregister(registered);
        }
    }

    @Test
    public void aCardResultThatTheServerDoesNotTakeIsKeptForTheNextSync() throws Exception {
        Activity pay = checkoutOnACardTerminal();
        WangPosCashier terminal = new WangPosCashier();
        DeviceInfo cashier = DeviceManager.getInstance().register(terminal);
        try {
            // Replaces the upload handler with one that answers result false, so the server does
            // not accept the card result.
            backend.server.handle("sz.pay.api.PayApi/1.0.0/uploadPayResult", (req, st) -> {
                JsonObject refused = new JsonObject();
                refused.addProperty("result", false);
                return refused;
            });
            Screens.tap(pay, "刷卡");
            Backend.await(() -> store().find("payments", "payType", "swipeCard") != null);
            Backend.await(() -> !ShadowDialog.getLatestDialog().isShowing());
            terminal.cardPaid("6222****1234");
            // The refused result is kept in BaseSharedPreferences under swipcard_payresult_list
            // for a later sync, and no result screen opens.
            Backend.await(() -> BaseSharedPreferences.getInstance()
                    .getList("swipcard_payresult_list", PayResultParam.class) != null);
            assertNull(shadowOf(pay).getNextStartedActivity());
        } finally {
            // Re-registering CoreHandlers takes the refusing handler out again; the next test
            // depends on this to let a later upload succeed.
            CoreHandlers.register(backend.server);
            DeviceManager.getInstance().unregister(cashier);
        }
    }

    @Test
    public void aCardResultWhoseReportFailedIsSettledByTheHomesNextSync() throws Exception {
        Activity pay = checkoutOnACardTerminal();
        WangPosCashier terminal = new WangPosCashier();
        DeviceInfo cashier = DeviceManager.getInstance().register(terminal);
        try {
            // Here the upload fails with ApiException 50000; its message shows as a toast and the
            // order stays at status 0.
            backend.server.handle("sz.pay.api.PayApi/1.0.0/uploadPayResult", (req, st) -> {
                throw new ApiException(50000, "网络异常");
            });
            Screens.tap(pay, "刷卡");
            Backend.await(() -> store().find("payments", "payType", "swipeCard") != null);
            Backend.await(() -> !ShadowDialog.getLatestDialog().isShowing());
            terminal.cardPaid("6222****1234");
            Backend.await(() -> "网络异常".equals(ShadowToast.getTextOfLatestToast()));
            assertNull(shadowOf(pay).getNextStartedActivity());
            assertEquals(0, order().get("status").getAsInt());

            // With the normal handlers back, leaving payment and resuming the home that checkout
            // signed in to lets its sync upload the kept result.
            CoreHandlers.register(backend.server);
            pay.onBackPressed();
            InstrumentationRegistry.getInstrumentation().callActivityOnResume(home);
            Backend.await(() -> order().get("status").getAsInt() == 40);
            assertEquals("刷卡", order().get("payWay").getAsString());
            // The sync must empty the kept list once the order reads status 40 with payWay 刷卡.
            Backend.await(() -> BaseSharedPreferences.getInstance()
                    .getList("swipcard_payresult_list", PayResultParam.class).isEmpty());
        } finally {
            DeviceManager.getInstance().unregister(cashier);
        }
    }

    @Test
    public void weighedGoodsAreSoldAndPrintedByTheirWeight() throws Exception {
        // deepCopy keeps goods 2 itself unchanged while the copy becomes goods 9; unit kg and type
        // 10 make it the goods that ask for a weight.
        JsonObject apple = store().find("goods", "id", 2).deepCopy();
        apple.addProperty("id", 9);
        apple.addProperty("name", "苹果");
        apple.addProperty("price", 1280);
        apple.addProperty("unit", "kg");
        apple.addProperty("type", 10);
        store().add("goods", apple);
        BTConnection link = new BTConnection("00:11:22:33:44:55");
        link.connect();
        Sprt80Printer printer = new Sprt80Printer(link);
        DeviceInfo registered = DeviceManager.getInstance().register(printer);
        try {
            Activity home = Screens.signIn("13800000000", "abcd1234");
            Backend.await(() -> Screens.find(home.getWindow().getDecorView(), "苹果") != null);
            // tapGoods is used for goods tiles on the home, and the weighing dialog is then
            // recognised by its input field.
            Screens.tapGoods(home, "苹果");
            Backend.await(() -> ShadowDialog.getLatestDialog() != null
                    && ShadowDialog.getLatestDialog().findViewById(R.id.weighing_dialog_input) != null);
            AlertDialog weight = (AlertDialog) ShadowDialog.getLatestDialog();
            ((EditText) weight.findViewById(R.id.weighing_dialog_input)).setText("0.7");
            weight.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            // 0.7 kg at ¥12.80 per kg gives 0.7 × 12.80 = 8.96 as the order total.
            Backend.await(() -> Screens.find(home.getWindow().getDecorView(), "¥8.96") != null);
            Screens.payInCash(home, "9");
            // Paying 9 gives 9.00 − 8.96 = 0.04 change, and the goods line shows the weight 0.7
            // with the unit price ¥12.80.
            Backend.await(() -> printer.getPrinted().contains("收款: ¥9.00  找零: ¥0.04"));
            assertTrue(printer.getPrinted().contains("苹果 ×0.7  ¥12.80"));
        } finally {
            DeviceManager.getInstance().unregister(registered);
        }
    }

    @Test
    public void theWeightAskedForClosesOnceTheHomeIsRebuilt() throws Exception {
        JsonObject apple = store().find("goods", "id", 2).deepCopy();
        apple.addProperty("id", 9);
        apple.addProperty("name", "苹果");
        apple.addProperty("type", 10);
        store().add("goods", apple);
        Activity signedIn = Screens.signIn("13800000000", "abcd1234");
        // A controller built from the signed-in intent lets the home be recreated while the
        // weighing dialog is open.
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class, signedIn.getIntent()).setup();
        Backend.await(() -> Screens.find(home.get().getWindow().getDecorView(), "苹果") != null);
        Screens.tapGoods(home.get(), "苹果");
        // The weighing dialog opens at once on the tap; after recreate it must be closed, not
        // restored.
        assertTrue(Screens.dialogOpen(home.get(), WeighingGoodsDialogFragment.TAG));
        home.recreate();
        Backend.await(() -> true);
        assertFalse(Screens.dialogOpen(home.get(), WeighingGoodsDialogFragment.TAG));
    }

    @Test
    public void weighedGoodsOfNoPriceScannedByTheirScaleCodeAreAdded() throws Exception {
        // A weighed goods of price 0 with skuNo 88888 is added; the test checks only that scanning
        // the barcode below adds one item.
        JsonObject gift = store().find("goods", "id", 1).deepCopy();
        gift.addProperty("id", 9);
        gift.addProperty("name", "赠品");
        gift.addProperty("price", 0);
        gift.addProperty("unit", "kg");
        gift.addProperty("type", 10);
        gift.addProperty("skuNo", "88888");
        store().add("goods", gift);
        Activity home = Screens.signIn("13800000000", "abcd1234");
        Backend.await(() -> Screens.find(home.getWindow().getDecorView(), "赠品") != null);
        EditText search = (EditText) home.findViewById(R.id.edt_search).findViewById(R.id.et_content);
        search.setText("2188888007009");
        // An Enter key-down on the search field submits the scanned barcode.
        search.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        // Non-digits are stripped so a count label compares as "1" once one item is in the order.
        Backend.await(() -> "1".equals(((TextView) home.findViewById(R.id.total_count)).getText().toString().replaceAll("\\D", "")));
        assertEquals("已添加", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void withNoPrinterThePrintButtonOpensTheDevicesAndStaysUsable() throws Exception {
        Activity home = Screens.signIn("13800000000", "abcd1234");
        Backend.await(() -> Screens.find(home.getWindow().getDecorView(), "可乐") != null);
        Screens.tapGoods(home, "可乐");
        // The result screen returned by payInCash is the one whose print button is checked.
        Activity result = Screens.payInCash(home, "5");
        // The result shows once the paid order is loaded.
        Backend.await(() -> result.findViewById(R.id.tv_print_order) != null && result.findViewById(R.id.tv_print_order).isEnabled());
        View print = result.findViewById(R.id.tv_print_order);
        print.performClick();
        assertEquals(DeviceActivity.class, Screens.next(result).getClass());
        // With no printer registered, print opens DeviceActivity and the button must stay enabled
        // for a later attempt.
        assertTrue(print.isEnabled());
    }

    @Test
    public void cashBelowTheTotalIsRefusedAndTheOrderStaysUnpaid() throws Exception {
        Activity pay = checkout("可乐");
        Screens.tap(pay, "现金");
        Screens.tap(pay, "1");
        // ¥1.00 against the ¥2.80 total is short, so 收款 shows the not-enough-money toast.
        Screens.tap(pay, "收款");
        assertEquals(pay.getString(R.string.payment_cashpay_not_enough_money), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(pay).getNextStartedActivity());
        assertEquals(0, order().get("status").getAsInt());
    }

    @Test
    public void goodsOutOfStockAreRefusedBeforePayment() throws Exception {
        // Stock is set to 0 before sign-in so the home loads it; 收款 must then show 可乐 库存不足 and
        // store no order.
        store().find("goods", "id", 2).addProperty("stockNum", 0);
        Activity home = Screens.signIn("13800000000", "abcd1234");
        Backend.await(() -> Screens.find(home.getWindow().getDecorView(), "可乐") != null);
        Screens.tapGoods(home, "可乐");
        Screens.tap(home, "收款");
        Backend.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && "可乐 库存不足".contentEquals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()));
        assertNull(shadowOf(home).getNextStartedActivity());
        assertTrue(store().list("orders").isEmpty());
    }

    @Test
    public void aQrCodePaymentWaitsUntilThePayingPartySettlesIt() throws Exception {
        Activity pay = checkout("可乐");
        // The code input area is awaited before 扫码收款 is tapped, so the tap lands on a loaded
        // screen.
        Backend.await(() -> pay.findViewById(R.id.rl_code_input) != null);
        Screens.tap(pay, "扫码收款");
        Backend.await(() -> ShadowDialog.getLatestDialog() instanceof ProgressDialog);
        // The latest dialog is the ProgressDialog, so every shown dialog is searched for the first
        // one holding the QR image view.
        ImageView code = (ImageView) ShadowDialog.getShownDialogs().stream()
                .map(d -> d.findViewById(R.id.imv_qr_code)).filter(v -> v != null).findFirst().get();
        // A BitmapDrawable shows that the code image has been set.
        Backend.await(() -> code.getDrawable() instanceof BitmapDrawable);
        // The status check runs while the payment is unpaid, so the screen stays open and the
        // order stays at status 0.
        waitForChecks();
        assertNull(shadowOf(pay).getNextStartedActivity());
        assertEquals(0, order().get("status").getAsInt());

        String orderNo = order().get("orderNo").getAsString();
        // Marking this order's stored payment as paid lets the next status check settle it and
        // open the result screen.
        store().find("payments", "orderNo", orderNo).addProperty("paid", true);
        waitForChecks();
        assertEquals(PaymentResultActivity.class, Screens.next(pay).getClass());
        assertEquals(40, order().get("status").getAsInt());
    }

    @Test
    public void theShopCodeIsSettledWhenTheCashierConfirmsThePayment() throws Exception {
        Activity pay = checkout("可乐");
        Screens.tap(pay, "店铺收款码");
        Backend.await(() -> Screens.find(pay.getWindow().getDecorView(), "顾客已付款") != null);
        Screens.tap(pay, "顾客已付款");
        // Confirming the dialog after 顾客已付款 settles the order with payWay 店铺收款码.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(PaymentResultActivity.class, Screens.next(pay).getClass());
        assertEquals(40, order().get("status").getAsInt());
        assertEquals("店铺收款码", order().get("payWay").getAsString());
    }

    @Test
    public void overAnUnverifiedShopsQuotaTheNoticeGivesItsFigures() throws Exception {
        // An empty verifies array leaves the shop unverified, which puts it under the lower quota.
        store().list("mineShops").get(0).getAsJsonObject().add("verifies", new JsonArray());
        JsonObject earlier = new JsonObject();
        earlier.addProperty("bid", "1399267414");
        // 999900 fen is 9999.00 yuan, the figure the notice must quote.
        earlier.addProperty("amount", 999900);
        earlier.addProperty("paid", true);
        earlier.addProperty("createTime", 1700000000000L);
        // Only this month's payments of the shop count: last year's and another shop's don't.
        store().add("payments", earlier.deepCopy());
        earlier.addProperty("bid", "100001");
        earlier.addProperty("createTime", System.currentTimeMillis());
        store().add("payments", earlier.deepCopy());
        earlier.addProperty("bid", "1399267414");
        store().add("payments", earlier);
        // The payment screen checks the quota for the pay way it opens on.
        Activity pay = checkout("可乐");
        // The quota notice opens as TradeLimitAmountDialog in place of the payment being made.
        assertEquals(TradeLimitAmountDialog.class, Screens.next(pay).getClass());
        ShadowAlertDialog notice = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals("邀请您申请企业认证", notice.getTitle().toString());
        // 9999.00 traded against the 10000.00 unverified quota leaves too little room for the
        // sale, and the message also gives the verified quota.
        assertEquals("本月已交易9999.00元，未认证额度为10000.00元，企业认证后额度为1000000.00元。",
                notice.getMessage().toString());
    }

    @Test
    public void leavingThePaymentScreenLeavesTheOrderUnpaid() throws Exception {
        Activity pay = checkout("可乐");
        // Going back finishes the payment screen without paying: the order stays at status 0 and
        // no payment is stored.
        pay.onBackPressed();
        assertTrue(pay.isFinishing());
        assertEquals(0, order().get("status").getAsInt());
        assertTrue(store().list("payments").isEmpty());
    }

    @Test
    public void aMembersValueCardPaysWithoutACodeBelowTheShopsLimit() throws Exception {
        // 13900000001 is the mobile of the member 张三, whose value card VC0001 pays here.
        Activity pay = checkout("可乐", "13900000001");
        Screens.tap(pay, "储值卡");
        Backend.await(() -> Screens.find(pay.getWindow().getDecorView(), "免密支付") != null);
        Screens.tap(pay, "免密支付");
        Activity result = Screens.next(pay);
        assertEquals(PaymentResultActivity.class, result.getClass());
        Backend.await(() -> "¥2.80".contentEquals(((TextView) result.findViewById(R.id.tv_amount_receive)).getText()));
        // The balance in fen drops by the ¥2.80 total: 20000 − 280 = 19720.
        assertEquals(20000 - 280, store().find("valueCards", "cardNo", "VC0001").get("balance").getAsLong());
        assertEquals(40, order().get("status").getAsInt());
        // 张三 trades once more and earns a point per yuan (the shop's point rule): his detail shows it.
        View detail = Screens.menu(home, "客户").findViewById(R.id.member_detail_layout);
        // The detail loads asynchronously, so 158.80 is awaited before consume count and points
        // are read.
        Backend.await(() -> Screens.find(detail, "158.80") != null);
        assertEquals("4", ((TextView) detail.findViewById(R.id.consume_count)).getText().toString());
        assertEquals("158", ((TextView) detail.findViewById(R.id.points)).getText().toString());
    }

    @Test
    public void aboveTheLimitTheValueCardTakesOnlyTheCodeSentToTheMember() throws Exception {
        // A noPasswordLimit of 100 fen is below the 280 total, so this payment needs a code.
        store().object("valueCardSetting").addProperty("noPasswordLimit", 100);
        Activity pay = checkout("可乐", "13900000001");
        Screens.tap(pay, "储值卡");
        Backend.await(() -> Screens.find(pay.getWindow().getDecorView(), "获取验证码") != null);
        // 确定 with no code entered only shows the value_pay_message_tip toast.
        key(pay, "确定");
        assertEquals(pay.getString(R.string.value_pay_message_tip), ShadowToast.getTextOfLatestToast());
        Screens.tap(pay, "获取验证码");
        // The verifyCodes entry for this order's orderNo shows that a code was sent.
        Backend.await(() -> store().find("verifyCodes", "orderNo", order().get("orderNo").getAsString()) != null);
        String code = store().list("verifyCodes").get(0).getAsJsonObject().get("code").getAsString();
        // Keys one digit that differs from the code's first digit, for example "1" when the code
        // starts with 9, so 确定 must answer 验证码错误.
        key(pay, code.startsWith("9") ? "1" : "9");
        key(pay, "确定");
        Backend.await(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        // A wrong code must leave the balance untouched at 20000.
        assertEquals(20000, store().find("valueCards", "cardNo", "VC0001").get("balance").getAsLong());

        // 清空 clears the wrong digit before the real code is keyed in digit by digit.
        key(pay, "清空");
        for (char digit : code.toCharArray()) {
            key(pay, String.valueOf(digit));
        }
        key(pay, "确定");
        assertEquals(PaymentResultActivity.class, Screens.next(pay).getClass());
        assertEquals(20000 - 280, store().find("valueCards", "cardNo", "VC0001").get("balance").getAsLong());
    }

    @Test
    public void anOfflineCashSaleIsKeptAndOnceOnlineSyncedAsAPaidSaleOfTheCashier() throws Exception {
        Activity home = Screens.signIn("13800000000", "abcd1234");
        Backend.await(() -> Screens.find(home.getWindow().getDecorView(), "可乐") != null);
        ConnectivityManager network = (ConnectivityManager) home.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = network.getActiveNetworkInfo();
        // With no active network and the API base pointed away from the test server, the cash sale
        // must be kept locally instead of sent.
        shadowOf(network).setActiveNetworkInfo(null);
        SharedPreferences settings = home.getSharedPreferences("cashier_settings", Context.MODE_PRIVATE);
        settings.edit().putString("api_base_url", "http://127.0.0.1:9/").commit();
        Screens.tapGoods(home, "可乐");
        Activity result = Screens.payInCash(home, "5");
        Backend.await(() -> Screens.find(result.getWindow().getDecorView(), "现金") != null);
        // One sale is held in OrderCache while offline.
        assertEquals(1, OrderCache.getInstance(false).getCount());
        // 账单 offers the kept sale as a local bill until it is synced.
        Activity offlineBills = Screens.menu(home, "账单");
        // The local_bill entry becomes visible only while a kept sale exists.
        Backend.await(() -> offlineBills.findViewById(R.id.local_bill).getVisibility() == View.VISIBLE);
        offlineBills.findViewById(R.id.local_bill).performClick();
        Activity localBills = Screens.next(offlineBills);
        Backend.await(() -> Screens.find(localBills.getWindow().getDecorView(), "现金收款") != null);

        // The network and the test server's URL are restored before the home resumes.
        shadowOf(network).setActiveNetworkInfo(online);
        settings.edit().putString("api_base_url", backend.server.getUrl()).commit();
        // Resuming the home triggers the sync that uploads the kept sale and empties the cache.
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(home);
        Backend.await(() -> OrderCache.getInstance(false).getCount() == 0);
        // The synced sale is stored as paid by 现金, carries the cashier id and reduces goods 2's
        // stock to 49.
        assertEquals(40, order().get("status").getAsInt());
        assertEquals("现金", order().get("payWay").getAsString());
        assertEquals(1399267414, order().get("cashierId").getAsLong());
        assertEquals(49, store().find("goods", "id", 2).get("stockNum").getAsInt());
        Activity bills = Screens.menu(home, "账单");
        Backend.await(() -> Screens.find(bills.findViewById(R.id.bill_list_layout), "现金收款") != null);
    }

    /**
     * The same checkout with no member chosen.
     */
    private Activity checkout(String goods) throws Exception {
        return checkout(goods, null);
    }

    /** The home that checkout signed in to. */
    private Activity home;

    /** Signs in, puts the goods in the order, picks the member (when given) and opens payment. */
    private Activity checkout(String goods, String memberMobile) throws Exception {
        // Keeps the signed-in home in the field so tests can resume it or open menus from it after
        // payment.
        home = Screens.signIn("13800000000", "abcd1234");
        Backend.await(() -> Screens.find(home.getWindow().getDecorView(), goods) != null);
        Screens.tap(home, goods);
        // With a mobile given, the member is searched and awaited by the "张三  " label plus the
        // mobile before paying.
        if (memberMobile != null) {
            Screens.tap(home, "选择会员");
            ((EditText) home.findViewById(R.id.member_search_edit)).setText(memberMobile);
            Screens.tap(home, "搜索");
            Backend.await(() -> Screens.find(home.getWindow().getDecorView(), "张三  " + memberMobile) != null);
        }
        Screens.tap(home, "收款");
        Activity pay = Screens.next(home);
        // Fails the test unless 收款 opens PaymentActivity.
        assertEquals(PaymentActivity.class, pay.getClass());
        return pay;
    }

    /** On a WangPos terminal of a shop whose card payment is open, opens payment and waits for 刷卡. */
    private Activity checkoutOnACardTerminal() throws Exception {
        // The wangpos manufacturer and posCertStatus 3 on the first shop are what make 刷卡 appear
        // on the payment screen.
        ShadowBuild.setManufacturer("wangpos");
        store().list("mineShops").get(0).getAsJsonObject().addProperty("posCertStatus", 3);
        Activity pay = checkout("可乐");
        Backend.await(() -> Screens.find(pay.getWindow().getDecorView(), "刷卡") != null);
        return pay;
    }

    /** Presses a key of the value-card code pad. */
    private static void key(Activity pay, String key) {
        // Finds the key by its text inside number_keyboard, clicks it and lets queued work run.
        Screens.find(pay.findViewById(R.id.number_keyboard), key).performClick();
        Backend.await(() -> true);
    }

    /** Lets the screen's status checks (every 3 s) run and their answers arrive. */
    private static void waitForChecks() {
        // Idling the main looper for 4 s covers one 3 s check interval; the await then lets the
        // check's answer arrive.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        Backend.await(() -> true);
    }

    private Store store() {
        // Each test's own store, since a Backend is built for every test method.
        return backend.server.getStore();
    }

    private JsonObject order() {
        // The first stored order; each test here creates at most one.
        return store().list("orders").get(0).getAsJsonObject();
    }
}
