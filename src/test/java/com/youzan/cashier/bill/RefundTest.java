/*
 * Drives the refund screens end to end under Robolectric on a landscape tablet configuration,
 * against the in-process server that the Backend rule provides. Each test pays for or opens an
 * order through the Screens and BillTest helpers, walks the refund steps to the grant sign-in, and
 * then checks both what the screen shows and what the server's Store holds. Backend.await waits
 * until a condition holds while asynchronous work finishes, and the private helpers read the first
 * stored order and its return order so assertions can follow the data the app sent.
 */
package com.youzan.cashier.bill;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.youzan.cashier.backend.RefundHandlers;
import com.youzan.cashier.backend.Store;
import com.youzan.cashier.bill.refund.ui.RefundActivity;
import com.youzan.cashier.support.DeviceInfo;
import com.youzan.cashier.support.DeviceManager;
import com.youzan.cashier.support.core.BTConnection;
import com.youzan.cashier.support.oem.sprt.Sprt80Printer;
import com.youzan.cashier.testing.Backend;
import com.youzan.cashier.testing.Screens;
import com.youzan.cashierhd.R;

import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land")
public class RefundTest {
    /**
     * A JUnit rule, so each test gets its own server and store.
     */
    @Rule
    public Backend backend = new Backend();

    /**
     * Set by the test itself or by toTheGrant; refundFromTheBill opens the bills from it.
     */
    private Activity home;

    @Test
    public void aPaidOrderIsRefundedWithTheManagersGrant() throws Exception {
        Activity refund = toTheGrant();
        grant(refund, "13900000000", "boss1234");
        Backend.await(() -> BillTest.shows(refund, "退款成功"));
        assertEquals(52, order().get("returnStatus").getAsInt());
        // Stored amounts are in cents: the one cola paid at ¥2.80 comes back as 280.
        assertEquals(280, order().get("refundedAmount").getAsLong());
        JsonObject r = returnOrder();
        assertEquals(280, r.get("refundAmount").getAsLong());
        assertTrue(r.get("reason").getAsString().contains("顾客不想要了"));
        assertTrue(BillTest.shows(refund, r.get("returnNo").getAsString()));
        // Checks the goods' stock count in the store after the refund.
        assertEquals(50, store().find("goods", "id", 2).get("stockNum").getAsInt());
        // The refund bill names its pay way and is reprinted from the bills.
        Activity bills = BillTest.menu(home, "账单");
        Backend.await(() -> BillTest.shows(bills, "-¥2.80"));
        Screens.tap(bills, "-¥2.80");
        Backend.await(() -> BillTest.shows(bills, "退款方式") && BillTest.shows(bills, "现金"));
        assertNotNull(Screens.find(bills.findViewById(R.id.bill_detail_layout), "交易时间"));
        // A Bluetooth printer is registered so the print button has a device; the finally block
        // unregisters it so later tests start without one.
        BTConnection link = new BTConnection("00:11:22:33:44:55");
        link.connect();
        Sprt80Printer printer = new Sprt80Printer(link);
        DeviceInfo registered = DeviceManager.getInstance().register(printer);
        try {
            Screens.tap(bills, "打印小票");
            // The printed text is awaited rather than checked at once, since printing finishes
            // after the tap returns.
            Backend.await(() -> printer.getPrinted().contains("退款: ¥2.80  退款方式: 现金"));
            assertTrue(printer.getPrinted().contains("退款单号: " + returnOrder().get("returnNo").getAsString()));
        } finally {
            DeviceManager.getInstance().unregister(registered);
        }
    }

    @Test
    public void aClerksGrantAndARefundAboveWhatIsLeftAreRefused() throws Exception {
        Activity refund = toTheGrant();
        // A clerk's account is refused with a toast, and no return order is stored.
        grant(refund, "13700000000", "clerk1234");
        Backend.await(() -> "该账号没有退款权限".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(returnOrder());

        // Meanwhile 1.00 of the order was refunded elsewhere: the whole 2.80 is more than is left.
        order().addProperty("refundedAmount", 100);
        // The store was edited directly: 280 paid minus 100 already refunded leaves 180, so a full
        // 280 refund is refused and refundedAmount stays 100.
        grant(refund, "13900000000", "boss1234");
        Backend.await(() -> "退款金额超过可退金额".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(returnOrder());
        assertEquals(100, order().get("refundedAmount").getAsLong());
        assertFalse(BillTest.shows(refund, "退款成功"));
    }

    @Test
    public void aValueCardSaleIsRefundedInCashOrBackOntoTheCardAsChosen() throws Exception {
        // Two colas at 280 each cost 560, paid from a value card whose balance drops from 20000 to
        // 19440.
        home = Screens.signIn("13800000000", "abcd1234");
        Backend.await(() -> BillTest.shows(home, "可乐"));
        Screens.tapGoods(home, "可乐");
        Screens.tapGoods(home, "可乐");
        Screens.tap(home, "选择会员");
        ((EditText) home.findViewById(R.id.member_search_edit)).setText("13900000001");
        Screens.tap(home, "搜索");
        Backend.await(() -> BillTest.shows(home, "张三  13900000001"));
        Screens.tap(home, "收款");
        Activity pay = Screens.next(home);
        Screens.tap(pay, "储值卡");
        Backend.await(() -> BillTest.shows(pay, "免密支付"));
        Screens.tap(pay, "免密支付");
        Screens.next(pay);
        JsonObject card = store().find("valueCards", "cardNo", "VC0001");
        assertEquals(20000 - 560, card.get("balance").getAsLong());

        // One cola back in cash: the card keeps what it paid.
        Activity refund = refundFromTheBill("储值卡收款");
        Screens.tap(refund, "全部退款");
        // Full refund first, then one less, so only one cola, 280, goes back in cash.
        refund.findViewById(R.id.iv_minus).performClick();
        grant(toTheGrant(refund), "13900000000", "boss1234");
        Backend.await(() -> BillTest.shows(refund, "退款成功"));
        assertEquals("现金", returnOrder().get("bankAccountName").getAsString());
        assertEquals(20000 - 560, card.get("balance").getAsLong());
        // The other one back the way it was paid: onto the card.
        Activity again = refundFromTheBill("储值卡收款");
        Screens.tap(again, "全部退款");
        // One cola is left to refund, so the full refund now shows ¥2.80.
        assertTrue(BillTest.shows(again, "退款 ¥2.80"));
        again.findViewById(R.id.rb_refund_back_track).performClick();
        grant(toTheGrant(again), "13900000000", "boss1234");
        // Waits for three return orders in the store and then reads the last one, at index 2.
        Backend.await(() -> store().list("returnOrders").size() == 3);
        assertEquals("储值卡", store().all("returnOrders").get(2).get("bankAccountName").getAsString());
        // Back onto the card: 19440 plus 280 is 20000 minus 280.
        assertEquals(20000 - 280, card.get("balance").getAsLong());
    }

    @Test
    public void anUnpaidOrderInTheRefundListIsVoidedOnceTheCashierConfirms() throws Exception {
        home = BillTest.payColaInCash();
        Screens.tapGoods(home, "可乐");
        Screens.tap(home, "收款");
        Screens.next(home);
        // Index 1 is the second, unpaid order; order() still reads index 0, the paid one.
        JsonObject unpaid = store().list("orders").get(1).getAsJsonObject();
        Activity refund = refundFromTheBill("现金收款");
        Backend.await(() -> BillTest.shows(refund, "未收款"));
        Screens.tap(refund, "未收款");
        Backend.await(() -> BillTest.shows(refund, "作废订单"));
        // A void that the server answers with false leaves the order on screen.
        AtomicBoolean asked = new AtomicBoolean();
        // Swaps the server's verify handler for one that answers result false; the flag proves the
        // app actually sent the request.
        backend.server.handle("sz.trade.api.sale.SaleOrderApi/1.0.0/verify", (req, st) -> {
            asked.set(true);
            JsonObject refused = new JsonObject();
            refused.addProperty("result", false);
            return refused;
        });
        try {
            voidOrder(refund);
            // Done once the request has arrived and the latest dialog has closed.
            Backend.await(() -> asked.get() && !ShadowDialog.getLatestDialog().isShowing());
            assertTrue(BillTest.shows(refund, "作废订单"));
        } finally {
            // Puts the normal refund handlers back, so the second void is accepted.
            RefundHandlers.register(backend.server);
        }
        voidOrder(refund);
        // Waits for the stored status of the unpaid order to become 90 after the accepted void.
        Backend.await(() -> unpaid.get("status").getAsInt() == 90);
    }

    @Test
    public void theRefundBillLeadsToItsSaleAndBack() throws Exception {
        Activity refund = toTheGrant();
        grant(refund, "13900000000", "boss1234");
        Backend.await(() -> BillTest.shows(refund, "退款成功"));
        Screens.tap(refund, "查看原订单");
        Backend.await(() -> BillTest.shows(refund, "查看退款单"));
        Screens.tap(refund, "查看退款单");
        Backend.await(() -> BillTest.shows(refund, returnOrder().get("returnNo").getAsString()));
    }

    /**
     * Taps void, checks the confirmation dialog's message, and presses its positive button.
     */
    private static void voidOrder(Activity refund) {
        Screens.tap(refund, "作废订单");
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(confirm != null && "确定作废该订单吗？".contentEquals(shadowOf(confirm).getMessage()));
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void printingAPaidOrderWithNoPrinterLeavesItsPrintButtonUsable() throws Exception {
        home = BillTest.payColaInCash();
        Activity refund = refundFromTheBill("现金收款");
        Screens.tap(refund, "已收款");
        Backend.await(() -> BillTest.shows(refund, "打印小票"));
        Screens.tap(refund, "打印小票");
        // No printer is registered in this test, so the print tap must leave the button enabled.
        assertTrue(Screens.find(refund.getWindow().getDecorView(), "打印小票").isEnabled());
    }

    /** Pays an order, opens its refund from the bill, takes it all back for a reason; then the grant's sign-in. */
    private Activity toTheGrant() throws Exception {
        home = BillTest.payColaInCash();
        Activity refund = refundFromTheBill("现金收款");
        Screens.tap(refund, "全部退款");
        return toTheGrant(refund);
    }

    /** From the lines and way chosen: 下一步, a reason, 下一步, then the grant's sign-in. */
    private static Activity toTheGrant(Activity refund) {
        Screens.tap(refund, "下一步");
        Screens.tap(refund, "顾客不想要了");
        Screens.tap(refund, "下一步");
        Screens.tap(refund, "账号授权");
        return refund;
    }

    /** Opens the refund of the home's sale from its bill. */
    private Activity refundFromTheBill(String bill) throws Exception {
        Activity bills = BillTest.menu(home, "账单");
        Backend.await(() -> BillTest.shows(bills, bill));
        Screens.tap(bills, bill);
        View detail = bills.findViewById(R.id.bill_detail_layout);
        // Waits until the detail shows the first order's number, so the tap below acts on the
        // right bill.
        Backend.await(() -> Screens.find(detail, order().get("orderNo").getAsString()) != null);
        Screens.find(detail, "退款").performClick();
        Activity refund = Screens.next(bills);
        // Screens.next returns the activity that the tap started, which must be the refund screen.
        assertEquals(RefundActivity.class, refund.getClass());
        Backend.await(() -> BillTest.shows(refund, "全部退款") && BillTest.shows(refund, "可乐"));
        return refund;
    }

    /** Signs the manager in on the grant step. */
    private static void grant(Activity refund, String account, String password) {
        ((EditText) refund.findViewById(R.id.et_name)).setText(account);
        ((EditText) refund.findViewById(R.id.et_password)).setText(password);
        Screens.tap(refund, "授权并退款");
    }

    private Store store() {
        return backend.server.getStore();
    }

    private JsonObject returnOrder() {
        // Looks the return order up by the first order's number; the refusal test asserts the
        // result is null when none was made.
        return store().find("returnOrders", "sourceOrderNo", order().get("orderNo").getAsString());
    }

    private JsonObject order() {
        // The first stored order, which is the paid one in each flow here.
        return store().list("orders").get(0).getAsJsonObject();
    }
}
