/*
 * Covers value-card recharges against the Backend store: one paid from the 会员充值 flow, one for a
 * member found on the home through the 储值卡 menu, and closing that member search. A recharge is
 * paid by typing a pay code. The test then marks the store's payment as paid and advances the main
 * looper by four seconds, after which the result screen must be the next started. The helpers
 * share this chain of screens. payRecharge scans the card and picks a rule, tapRule clicks a list
 * row once it shows, payByCode types the code, and recharge reads the recharge under test from the
 * store.
 */
package com.youzan.cashier.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.youzan.cashier.backend.Store;
import com.youzan.cashier.core.component.BaseCaptureFragment;
import com.youzan.cashier.core.widget.scanner.ScannerEditText;
import com.youzan.cashier.main.prepay.ui.PrepayActivity;
import com.youzan.cashier.main.prepay.ui.RechargeResultActivity;
import com.youzan.cashier.main.recharge.ui.RechargeActivity;
import com.youzan.cashier.order.payment.ui.PaymentActivity;
import com.youzan.cashier.support.DeviceInfo;
import com.youzan.cashier.support.DeviceManager;
import com.youzan.cashier.support.core.BTConnection;
import com.youzan.cashier.support.oem.sprt.Sprt80Printer;
import com.youzan.cashier.testing.Backend;
import com.youzan.cashier.testing.Screens;
import com.youzan.cashierhd.R;

import java.time.Duration;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land")
public class RechargeTest {
    @Rule
    public Backend backend = new Backend();

    @Test
    public void aPaidRechargeRaisesTheMembersValueCardAndItsResultShowsAndPrints() throws Exception {
        // A connected Bluetooth printer is registered with DeviceManager so the result has a
        // printer for its receipt; the finally block unregisters it so later tests do not see it.
        BTConnection link = new BTConnection("00:11:22:33:44:55");
        link.connect();
        Sprt80Printer printer = new Sprt80Printer(link);
        DeviceInfo registered = DeviceManager.getInstance().register(printer);
        try {
            Activity pay = payRecharge("充100送10 ¥100.00");
            // Until the payment is marked paid, the payment screen starts nothing and the card
            // still holds 20000 fen.
            assertNull(shadowOf(pay).getNextStartedActivity());
            assertEquals(20000, valueCard().get("balance").getAsLong());

            // The payment is found through this recharge's order number and marked paid in the
            // store.
            store().find("payments", "orderNo", recharge().get("rechargeOrderNo").getAsString()).addProperty("paid", true);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
            Activity result = Screens.next(pay);
            assertEquals(RechargeResultActivity.class, result.getClass());
            // ¥200 on the card, ¥100 paid and ¥10 given.
            assertEquals(31000, valueCard().get("balance").getAsLong());
            assertEquals("paid", recharge().get("status").getAsString());
            // The new balance of 31000 fen must read 310.00 on the result screen.
            Backend.await(() -> Screens.find(result.getWindow().getDecorView(), "310.00") != null);
            // Two more seconds on the clock let the receipt reach the printer, whose output must
            // include the balance line.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            Backend.await(() -> printer.getPrinted().contains("储值余额: ¥310.00"));
        } finally {
            DeviceManager.getInstance().unregister(registered);
        }
    }

    @Test
    public void theMenusValueCardRechargesTheMemberFoundInTheHome() throws Exception {
        // Adds a staff record to the store so a second account can sign in; the recharge result
        // must later name this cashier.
        JsonObject cashier = new JsonObject();
        cashier.addProperty("account", "13900000009");
        cashier.addProperty("bid", "1399267414");
        cashier.addProperty("nickname", "小王");
        cashier.addProperty("role", 2);
        store().add("mineStaffs", cashier);
        Activity home = Screens.signIn("13900000009", "wang1234");
        Activity offers = Screens.menu(home, "储值卡");
        assertEquals(PrepayActivity.class, offers.getClass());
        // Choosing a rule finishes the offers screen; its result is passed back to home through
        // receiveResult, since Robolectric does not deliver activity results by itself.
        tapRule(offers, R.id.simple_list, "充100送10 ¥100.00");
        assertTrue(offers.isFinishing());
        shadowOf(home).receiveResult(offers.getIntent(), shadowOf(offers).getResultCode(), null);
        Backend.await(() -> home.findViewById(R.id.member_search_edit) != null);
        ((EditText) home.findViewById(R.id.member_search_edit)).setText("13900000001");
        Screens.tap(home, "搜索");
        // Once the member is found, the home lists its value-card rules; tapping the same rule
        // opens the payment screen.
        tapRule(home, R.id.select_value_card_list, "充100送10 ¥100.00");
        Activity pay = payByCode(home);
        // The recharge's payment is for its ¥100; its result names its cashier, 小王.
        JsonObject payment = store().find("payments", "orderNo", recharge().get("rechargeOrderNo").getAsString());
        assertEquals(10000, payment.get("amount").getAsLong());
        payment.addProperty("paid", true);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        Activity result = Screens.next(pay);
        assertEquals(RechargeResultActivity.class, result.getClass());
        // Same arithmetic as the first test: 20000 fen plus the 11000 recharged.
        assertEquals(31000, valueCard().get("balance").getAsLong());
        Backend.await(() -> Screens.find(result.getWindow().getDecorView(), "小王") != null);
    }

    @Test
    public void closingTheValueCardsMemberSearchLeavesTheOrdersChoiceOfAMember() throws Exception {
        Activity home = Screens.signIn("13800000000", "abcd1234");
        Activity offers = Screens.menu(home, "储值卡");
        tapRule(offers, R.id.simple_list, "充100送10 ¥100.00");
        shadowOf(home).receiveResult(offers.getIntent(), shadowOf(offers).getResultCode(), null);
        // Closing the value-card detail must remove its member search field.
        Backend.await(() -> home.findViewById(R.id.iv_close_detail) != null);
        home.findViewById(R.id.iv_close_detail).performClick();
        Backend.await(() -> home.findViewById(R.id.member_search_edit) == null);
        // Choosing a member afterwards goes through the order's own member search, which lists the
        // member but no value-card rules.
        Screens.tap(home, "选择会员");
        ((EditText) home.findViewById(R.id.member_search_edit)).setText("13900000001");
        Screens.tap(home, "搜索");
        Backend.await(() -> Screens.find(home.getWindow().getDecorView(), "张三  13900000001") != null);
        assertNull(home.findViewById(R.id.select_value_card_list));
    }

    /** From the menu's 会员充值: scans the member's card, taps the rule, types the buyer's pay code. */
    private Activity payRecharge(String rule) throws Exception {
        // Stops after the pay code is typed; the caller decides when the payment counts as paid.
        Activity home = Screens.signIn("13800000000", "abcd1234");
        Activity records = Screens.menu(home, "会员充值");
        assertEquals(RechargeActivity.class, records.getClass());
        Screens.tap(records, "充值");
        Activity scan = Screens.next(records);
        BaseCaptureFragment camera = (BaseCaptureFragment) ((FragmentActivity) scan).getSupportFragmentManager()
                .findFragmentById(R.id.fragment_layout);
        // Hands the card number straight to the capture fragment's decoder, which must open the
        // member screen.
        camera.decode("VC0001");
        Activity member = Screens.next(scan);
        tapRule(member, R.id.simple_list, rule);
        return payByCode(member);
    }

    /** Taps the rule in the list once it shows. */
    private static void tapRule(Activity activity, int listId, String rule) {
        Backend.await(() -> activity.findViewById(listId) != null && Screens.find(activity.findViewById(listId), rule) != null);
        ListView rules = (ListView) activity.findViewById(listId);
        View row = Screens.find(rules, rule);
        // performItemClick needs the row's adapter position, taken from the row view itself; the
        // id passed is 0.
        rules.performItemClick(row, rules.getPositionForView(row), 0);
    }

    /** On the payment screen that from opens, types the buyer's pay code; returns that screen. */
    private Activity payByCode(Activity from) {
        Activity pay = Screens.next(from);
        assertEquals(PaymentActivity.class, pay.getClass());
        Backend.await(() -> pay.findViewById(R.id.edt_code) != null);
        // The confirm button stays disabled until a code is typed.
        assertFalse(pay.findViewById(R.id.btn_sure).isEnabled());
        ((ScannerEditText) pay.findViewById(R.id.edt_code)).setText("134567890123");
        assertTrue(pay.findViewById(R.id.btn_sure).isEnabled());
        Screens.tap(pay, "确定");
        // Waits until the store holds a payment for this recharge's order number, so callers can
        // find and mark it.
        Backend.await(() -> !store().where("payments", "orderNo", recharge().get("rechargeOrderNo").getAsString()).isEmpty());
        return pay;
    }

    private Store store() {
        return backend.server.getStore();
    }

    private JsonObject valueCard() {
        // Both balance checks read the scanned card through this lookup.
        return store().find("valueCards", "cardNo", "VC0001");
    }

    /** The recharge this test made (the sample data holds one before it). */
    private JsonObject recharge() {
        // Index 1 assumes new recharges are stored after the sample one.
        return store().list("recharges").get(1).getAsJsonObject();
    }
}
