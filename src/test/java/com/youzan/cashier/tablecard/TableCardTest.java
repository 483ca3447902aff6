/*
 * Drives the table-card screens with Robolectric against the local backend that the Backend rule
 * starts before each test, and checks both what the screens show and what the server's Store
 * holds. Each test signs in and opens the cards from the home menu through tableCards. It then
 * adds cards through newCard's input dialog or sends a code through bindScreen. A paid push is fed
 * straight to PushReceiver, and the test checks the notification, the registered printer's text
 * and the bills. Every wait goes through Backend.await, which idles the main looper until its
 * condition holds or ten seconds pass.
 */
package com.youzan.cashier.tablecard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ImageView;

import com.google.gson.JsonObject;
import com.youzan.cashier.backend.Store;
import com.youzan.cashier.backend.TableCardHandlers;
import com.youzan.cashier.push.PushReceiver;
import com.youzan.cashier.support.DeviceInfo;
import com.youzan.cashier.support.DeviceManager;
import com.youzan.cashier.support.core.BTConnection;
import com.youzan.cashier.support.oem.sprt.Sprt80Printer;
import com.youzan.cashier.tablecard.ui.BindTableCardActivity;
import com.youzan.cashier.tablecard.ui.TableCardActivity;
import com.youzan.cashier.testing.Backend;
import com.youzan.cashier.testing.Screens;
import com.youzan.cashierhd.R;
import com.youzan.normandy.account.NormandyAccount;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import rx.plugins.RxJavaHooks;
import rx.schedulers.Schedulers;

/**
 * The qualifiers pick the 1280x800dp landscape resources, so the screens lay out as on a tablet
 * and views such as the card detail container exist.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land")
public class TableCardTest {
    /**
     * The rule clears RemoteManager's running set, starts a fresh server from the data files and
     * writes its URL into api_base_url before each test, then stops it after. Because of that,
     * each test's Store starts from the same data.
     */
    @Rule
    public Backend backend = new Backend();

    @Test
    public void aNewCardAndAPrintedCardBoundByItsCodeAreStoredOnTheServer() throws Exception {
        Activity cards = tableCards();
        newCard(cards, "新建桌牌", "3号桌");
        // The server's record and the refreshed list come back separately, so the test waits for
        // the store first and then for the list.
        Backend.await(() -> store().find("tableCards", "alias", "3号桌") != null);
        Backend.await(() -> Screens.find(cards.getWindow().getDecorView(), "3号桌") != null);

        // TC9001 is a code the server accepts, unlike TC9999 in the refused case below.
        Activity bind = bindScreen(cards, "TC9001");
        Backend.await(() -> "桌牌已绑定".equals(ShadowToast.getTextOfLatestToast()));
        assertNotNull(store().find("tableCards", "code", "TC9001"));
        // A successful bind closes the bind screen and returns to a TableCardActivity. A refused
        // bind does neither.
        assertTrue(bind.isFinishing());
        assertEquals(TableCardActivity.class, Screens.next(bind).getClass());
        Backend.await(() -> Screens.find(cards.getWindow().getDecorView(), "新桌牌") != null);
    }

    @Test
    public void aCashiersOwnCardIsStoredAsTheSignedInCashiers() throws Exception {
        Activity cards = tableCards();
        newCard(cards, "新建收银员桌牌", "小王");
        Backend.await(() -> store().find("tableCards", "alias", "小王") != null);
        String staff = NormandyAccount.getInstance().getAccountInfo().getAccountId();
        // The account id is a string while staffId is stored as a number, so the id is parsed to
        // compare them. A non-numeric id would throw here.
        assertEquals(Long.parseLong(staff), store().find("tableCards", "alias", "小王").get("staffId").getAsLong());
        Backend.await(() -> Screens.find(cards.getWindow().getDecorView(), "收银员") != null);
    }

    @Test
    public void aCodeNoPrintedCardHoldsIsRefused() throws Exception {
        Activity bind = bindScreen(tableCards(), "TC9999");
        Backend.await(() -> "桌牌编码无效".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(bind.isFinishing());
        assertNull(shadowOf(bind).getNextStartedActivity());
        // The store still holds exactly 2 cards, so the refused code added no record.
        assertEquals(2, store().list("tableCards").size());
    }

    @Test
    public void aTableCardPaidPushPrintsTheOrderAndRaisesANotice() throws Exception {
        Activity home = Screens.signIn("13800000000", "abcd1234");
        // Puts a paid order for card TC0001 into the store. Its orderNo goes into the push, so the
        // printout and the bills can be matched to it.
        JsonObject order = TableCardHandlers.paidThroughCard(store(), "TC0001", 3500);
        BTConnection link = new BTConnection("00:11:22:33:44:55");
        link.connect();
        // The printer wraps a connected Bluetooth link and is registered with DeviceManager, so
        // the app's print path can find it. The finally block unregisters it because that
        // singleton outlives the test.
        Sprt80Printer printer = new Sprt80Printer(link);
        DeviceInfo registered = DeviceManager.getInstance().register(printer);
        try {
            Context app = RuntimeEnvironment.getApplication();
            new PushReceiver().newMessage(app, "{\"uri\":30,\"title\":\"桌牌收款\",\"content\":\"1号桌收款\","
                    + "\"params\":{\"money\":\"3500\",\"orderNo\":\"" + order.get("orderNo").getAsString() + "\"}}", "test");
            NotificationManager notices = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
            Backend.await(() -> !shadowOf(notices).getAllNotifications().isEmpty());
            Notification notice = shadowOf(notices).getAllNotifications().get(0);
            assertEquals("桌牌收款", notice.extras.getString(Notification.EXTRA_TITLE));
            // The push carries money 3500 and the notice shows ¥35.00, so money is counted in
            // hundredths: 3500 / 100 = 35.00.
            assertTrue(notice.extras.getCharSequence(Notification.EXTRA_TEXT).toString().contains("¥35.00"));
            Backend.await(() -> printer.getPrinted().contains("单号: " + order.get("orderNo").getAsString()));
            assertTrue(printer.getPrinted().contains("实收: ¥35.00"));
            // and the home's message icon shows an unread message
            assertEquals(R.mipmap.ic_youxiaoxi, shadowOf(((ImageView) home.findViewById(R.id.ivMessage)).getDrawable()).getCreatedFromResId());
            // and the card's bills show what it took
            Activity cards = tableCards(home);
            // The card list loads from the server, so the test waits for 1号桌 before it taps the
            // bills entry.
            Backend.await(() -> Screens.find(cards.findViewById(R.id.table_card_detail_container), "1号桌") != null);
            Screens.tap(cards, "桌牌账单");
            Activity bills = Screens.next(cards);
            Backend.await(() -> Screens.find(bills.findViewById(R.id.bill_list_layout), "¥35.00") != null);
        } finally {
            DeviceManager.getInstance().unregister(registered);
        }
    }

    @Test
    public void aTableCardPaidPushWhoseParamsCantBeReadIsDroppedWithoutACrash() throws Exception {
        Screens.signIn("13800000000", "abcd1234");
        Context app = RuntimeEnvironment.getApplication();
        // The push is handled at once, and an error left uncaught (one that would crash the app) fails the test.
        RxJavaHooks.setOnIOScheduler(s -> Schedulers.immediate());
        Thread.currentThread().setUncaughtExceptionHandler((t, e) -> { throw new AssertionError("the app crashed", e); });
        try {
            // Both money and orderNo are null, so the handler has nothing to format or look up.
            new PushReceiver().newMessage(app, "{\"uri\":30,\"title\":\"桌牌收款\",\"content\":\"1号桌收款\","
                    + "\"params\":{\"money\":null,\"orderNo\":null}}", "test");
            // Runs whatever the handling posted to the main thread while the crash handler is
            // still installed.
            shadowOf(Looper.getMainLooper()).idle();
        } finally {
            // The hooks are reset in finally so later tests get the normal io scheduler and no
            // crash handler.
            RxJavaHooks.reset();
            Thread.currentThread().setUncaughtExceptionHandler(null);
        }
        NotificationManager notices = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Params that can't be read raise no notice.
        assertTrue(shadowOf(notices).getAllNotifications().isEmpty());
    }

    /** Signs in and opens 桌牌 from the cashier home's menu. */
    private static Activity tableCards() throws Exception {
        return tableCards(Screens.signIn("13800000000", "abcd1234"));
    }

    /** Opens 桌牌 from the cashier home's menu. */
    private static Activity tableCards(Activity home) throws Exception {
        Screens.openMenu(home);
        // A condition that is already true makes await idle the main looper exactly once, so work
        // posted by opening the menu runs before the tap.
        Backend.await(() -> true);
        Screens.tap(home, "桌牌");
        Activity cards = Screens.next(home);
        assertEquals(TableCardActivity.class, cards.getClass());
        // Returns only once the server's cards are listed, so callers can tap card entries at
        // once.
        Backend.await(() -> Screens.find(cards.getWindow().getDecorView(), "1号桌") != null);
        return cards;
    }

    /** Taps 绑定桌牌 on the table cards and sends the code typed in. */
    private static Activity bindScreen(Activity cards, String code) {
        Screens.tap(cards, "绑定桌牌");
        Activity bind = Screens.next(cards);
        assertEquals(BindTableCardActivity.class, bind.getClass());
        ((EditText) bind.findViewById(R.id.table_card_bind_code)).setText(code);
        // The code is set before the click, and the click sends whatever the field holds.
        bind.findViewById(R.id.table_card_bind_submit).performClick();
        return bind;
    }

    /** Taps the button for a new card and names it. */
    private static void newCard(Activity cards, String button, String alias) {
        Screens.tap(cards, button);
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.base_input_edit)).setText(alias);
        // The dialog is fetched again after the text is set. Both calls return the latest dialog,
        // the one the button opened.
        ShadowDialog.getLatestDialog().findViewById(R.id.base_input_confirm).performClick();
    }

    private Store store() {
        // Each test's Backend rule starts a new server, so this is that test's Store.
        return backend.server.getStore();
    }
}
