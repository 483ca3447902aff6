/*
 * Robolectric tests that drive the cashier's coupon and marketing screens through Screens helpers
 * and check the results both on screen and in the fake server's Store, which the Backend rule
 * exposes. Every test signs in, then taps labels, fills fields and waits with Backend.await for
 * the screen or the Store to reach the expected state before it asserts. Scanning goes through
 * scan, which opens the discount panel's scan fragment and passes a code straight to its capture
 * fragment's decode. due reads the amount owed from the total button. confirm uses dialogOf to
 * press the positive button of a dialog that belongs to the given activity.
 */
package com.youzan.cashier.coupon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.youzan.cashier.backend.Store;

import com.youzan.cashier.core.component.BaseCaptureFragment;
import com.youzan.cashier.coupon.ui.ScanCouponFragment;
import com.youzan.cashier.testing.Backend;
import com.youzan.cashier.testing.Screens;
import com.youzan.cashierhd.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/**
 * The qualifier gives every test a 1280 by 800 dp landscape screen, so the layouts are those of a
 * large landscape till.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land")
public class CouponTest {
    /**
     * As a JUnit rule field, a new Backend is made for each test; its server's Store is what the
     * assertions read and what some tests seed first.
     */
    @Rule
    public Backend backend = new Backend();

    @Test
    public void aNewCouponIsStoredAndListed() throws Exception {
        Activity home = Screens.signIn("13800000000", "abcd1234");
        Activity coupons = Screens.menu(home, "优惠券");
        // The seeded coupon 满50减5元 showing means the list has loaded before the add form is
        // opened.
        Backend.await(() -> Screens.find(coupons.getWindow().getDecorView(), "满50减5元") != null);
        Screens.tap(coupons, "新建优惠券");
        field(coupons, R.id.coupon_add_name, "满20减3元");
        field(coupons, R.id.coupon_add_value, "3");
        field(coupons, R.id.coupon_add_condition, "20");
        field(coupons, R.id.coupon_add_total, "100");
        field(coupons, R.id.coupon_add_days, "30");
        Screens.tap(coupons, "保存");
        // The Store is polled by name before the group is read, because the save reaches the
        // server only after the tap returns.
        Backend.await(() -> backend.server.getStore().find("couponGroups", "name", "满20减3元") != null);
        JsonObject g = backend.server.getStore().find("couponGroups", "name", "满20减3元");
        // Amounts typed in yuan are stored in hundredths: value 3 becomes 300 and condition 20
        // becomes 2000, while total, a count, stays 100.
        assertEquals(300, g.get("value").getAsLong());
        assertEquals(2000, g.get("condition").getAsLong());
        assertEquals(100, g.get("total").getAsLong());
        // Thirty days of validity is 30 × 24 × 3600 × 1000 = 2,592,000,000 ms between startAt and
        // endAt.
        assertEquals(30L * 24 * 3600 * 1000, g.get("endAt").getAsLong() - g.get("startAt").getAsLong());
        // The new group must also appear in the list on the same screen.
        Backend.await(() -> Screens.find(coupons.getWindow().getDecorView(), "满20减3元") != null);
    }

    @Test
    public void savingACouponWithItsAmountClearedSendsNothing() throws Exception {
        Activity coupons = Screens.menu(Screens.signIn("13800000000", "abcd1234"), "优惠券");
        Backend.await(() -> Screens.find(coupons.getWindow().getDecorView(), "满50减5元") != null);
        // Opens the seeded group's detail and waits until its name is inside coupon_detail_layout
        // before pressing 编辑.
        Screens.tap(coupons, "满50减5元");
        Backend.await(() -> Screens.find(coupons.findViewById(R.id.coupon_detail_layout), "满50减5元") != null);
        Screens.tap(coupons, "编辑");
        field(coupons, R.id.coupon_amount, "");
        Screens.tap(coupons, "保存");
        // Group 1 keeps its total of 100, and a 保存 button still inside the detail layout shows
        // that the edit form stayed open.
        assertEquals(100, store().find("couponGroups", "id", 1).get("total").getAsLong());
        assertNotNull(Screens.find(coupons.findViewById(R.id.coupon_detail_layout), "保存"));
    }

    @Test
    public void aScannedCouponLowersTheAmountDue() throws Exception {
        // One bag of 薯片 is in the order before coupon 880001 is scanned.
        Activity home = orderWith("薯片");
        scan(home, "880001");
        // 满50减5: below 50 yuan it takes nothing; 8 × 6.80 = 54.40 takes 5.
        assertEquals("6.80", due(home));
        // Returns to the goods tab so that more bags are added to the same order, which still
        // holds the coupon.
        Backend.await(() -> Screens.find(home.getWindow().getDecorView(), "商品") != null);
        Screens.tap(home, "商品");
        for (int i = 0; i < 7; i++) {
            Screens.tapGoods(home, "薯片");
        }
        assertEquals("49.40", due(home));
    }

    @Test
    public void aUsedCouponIsRefusedWithItsReason() throws Exception {
        Activity home = orderWith("薯片");
        scan(home, "880002");
        // ProgressDialog extends AlertDialog, so without the instanceof check a loading dialog
        // would end the wait before the refusal shows.
        Backend.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
        assertEquals("优惠券已使用", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // The refused coupon leaves the due at the one bag's 6.80.
        assertEquals("6.80", due(home));
    }

    @Test
    public void aCouponNoticeGivesTheMemberACouponThatTheTillTakes() throws Exception {
        // 张三 bought something last week; 李四 has not bought for a month.
        backend.server.getStore().find("members", "uid", "m1").addProperty("lastTradeTime", System.currentTimeMillis() - 7L * 24 * 3600 * 1000);
        // m1's lastTradeTime was set seven days back, 604,800,000 ms, before the home and the
        // marketing screen open.
        Activity home = orderWith("薯片");
        Activity marketing = Screens.menu(home, "营销");
        // The groups to send to are loaded after the screen shows.
        Backend.await(() -> ((ViewGroup) marketing.findViewById(R.id.target_list)).getChildCount() > 0);
        Screens.tap(marketing, "发优惠券");
        Screens.tap(marketing, "发送对象");
        // Picks the entry at index 2, the third, of the target list dialog.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
        Backend.await(() -> true);
        Screens.tap(marketing, "优惠券");
        Backend.await(() -> Screens.find(marketing.getWindow().getDecorView(), "新客立减10元") != null);
        Screens.tap(marketing, "新客立减10元");
        Screens.tap(marketing, "发送时间");
        // The send time dialog and then the send confirmation are each closed through confirm,
        // which presses their positive button.
        confirm(marketing);
        Screens.tap(marketing, "发通知");
        confirm(marketing);
        // The send has reached m1 once the Store holds a coupon row for that member; the code of
        // that row is then scanned at the till.
        Backend.await(() -> !store().where("coupons", "memberId", "m1").isEmpty());
        String code = store().where("coupons", "memberId", "m1").get(0).get("code").getAsString();
        // A second bag makes 13.60, and the coupon 新客立减10元 takes 10, leaving 3.60.
        Screens.tapGoods(home, "薯片");
        scan(home, code);
        Backend.await(() -> "3.60".equals(due(home)));

        // Paid in cash, the coupon is used up.
        Screens.payInCash(home, "5");
        // After paying 5 in cash, the coupon row's status is 1 and m1 has no memberCoupons rows
        // left.
        assertEquals(1, store().find("coupons", "code", code).get("status").getAsInt());
        assertTrue(store().where("memberCoupons", "memberId", "m1").isEmpty());
    }

    @Test
    public void theSendTimePickerClosesOnceTheMarketingScreenIsRebuilt() throws Exception {
        Activity opened = Screens.menu(Screens.signIn("13800000000", "abcd1234"), "营销");
        // A second instance of the marketing activity is built from the opened one's class and
        // intent, so that the test holds an ActivityController it can recreate.
        ActivityController<? extends Activity> marketing = Robolectric.buildActivity(opened.getClass(), opened.getIntent()).setup();
        Backend.await(() -> Screens.find(marketing.get().getWindow().getDecorView(), "发会员卡") != null);
        Screens.tap(marketing.get(), "发会员卡");
        Screens.tap(marketing.get(), "发送时间");
        assertTrue(Screens.dialogOpen(marketing.get(), "sendDateDialog"));
        // recreate destroys the activity and builds a new one in its place; the picker must not
        // come back with the new instance.
        marketing.recreate();
        Backend.await(() -> true);
        assertFalse(Screens.dialogOpen(marketing.get(), "sendDateDialog"));
    }

    @Test
    public void aMemberCardNoticeIsListedInTheNoticesSent() throws Exception {
        Activity marketing = Screens.menu(Screens.signIn("13800000000", "abcd1234"), "营销");
        // 还没有发过通知 is checked first so that the test can later see it disappear once a notice has
        // been sent.
        Backend.await(() -> Screens.find(marketing.getWindow().getDecorView(), "还没有发过通知") != null);
        Screens.tap(marketing, "发会员卡");
        Screens.tap(marketing, "会员卡");
        // The card list shows once the cards are loaded (a progress dialog shows meanwhile).
        Backend.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && ShadowAlertDialog.getLatestAlertDialog().isShowing()
                && ShadowAlertDialog.getLatestAlertDialog().getListView() != null);
        // Chooses the first card in the list.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        Backend.await(() -> true);
        Screens.tap(marketing, "发送时间");
        confirm(marketing);
        Screens.tap(marketing, "发通知");
        confirm(marketing);
        // Both the notice label and the card name 银卡 must show in the sent list, and the empty
        // message must be gone.
        Backend.await(() -> Screens.find(marketing.getWindow().getDecorView(), "会员卡通知") != null);
        Backend.await(() -> Screens.find(marketing.getWindow().getDecorView(), "银卡") != null);
        assertTrue(Screens.find(marketing.getWindow().getDecorView(), "还没有发过通知") == null);
        // 通知记录 after 发优惠券 lists the coupon notices (none yet), not the member-card ones
        Screens.tap(marketing, "发优惠券");
        // The record under 发优惠券 must show the empty message again, so member-card notices are not
        // listed among coupon notices.
        Screens.tap(marketing, "通知记录");
        Backend.await(() -> Screens.find(marketing.getWindow().getDecorView(), "还没有发过通知") != null);
    }

    @Test
    public void theNoticesSentAreListedOnceNoSendsAreLeft() throws Exception {
        // One sent notice is written straight into the Store, with a sendTime one hour ago
        // (3,600,000 ms) and an empty sendResults array.
        JsonObject sent = new JsonObject();
        sent.addProperty("noticeType", 20);
        sent.addProperty("level", 20);
        sent.addProperty("name", "新客立减10元");
        sent.addProperty("sendTime", System.currentTimeMillis() - 3600 * 1000);
        sent.addProperty("status", 30);
        sent.add("sendResults", new JsonArray());
        store().add("marketingNotices", sent);
        // Both seeds are in place before sign-in, so the marketing screen sees them when it first
        // loads.
        store().object("marketingSetting").addProperty("noticeQuota", 1);
        Activity marketing = Screens.menu(Screens.signIn("13800000000", "abcd1234"), "营销");
        // With a quota of one and one notice already sent, the screen must show 剩余发送次数为零 and still
        // list the seeded notice.
        Backend.await(() -> Screens.find(marketing.getWindow().getDecorView(), "剩余发送次数为零") != null);
        Backend.await(() -> Screens.find(marketing.getWindow().getDecorView(), "新客立减10元") != null);
    }

    @Test
    public void theCouponPickerListsTheCouponsEachTimeItOpens() throws Exception {
        Activity marketing = Screens.menu(Screens.signIn("13800000000", "abcd1234"), "营销");
        Backend.await(() -> Screens.find(marketing.getWindow().getDecorView(), "发优惠券") != null);
        Screens.tap(marketing, "发优惠券");
        // Two rounds check that the picker lists the coupons again after it has been closed once.
        for (int i = 0; i < 2; i++) {
            Screens.tap(marketing, "优惠券");
            Backend.await(() -> Screens.find(marketing.getWindow().getDecorView(), "新客立减10元") != null);
            // Closing by iv_close must remove the list, so the second round's wait cannot pass on
            // the first round's list.
            marketing.findViewById(R.id.iv_close).performClick();
            Backend.await(() -> Screens.find(marketing.getWindow().getDecorView(), "新客立减10元") == null);
        }
    }

    /** Presses OK on the screen's own latest showing dialog (the home below may show its own prompt). */
    private static void confirm(Activity screen) {
        // Waits until dialogOf finds a showing dialog of this screen, then clicks its positive
        // button.
        Backend.await(() -> dialogOf(screen) != null);
        dialogOf(screen).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Backend.await(() -> true);
    }

    private static AlertDialog dialogOf(Activity screen) {
        AlertDialog latest = null;
        // The last match in the order that getShownDialogs returns is kept as the result; null
        // means none matched.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            Context context = dialog.getContext();
            // A dialog's context may wrap the activity, so base contexts are unwrapped until the
            // activity itself or a context that is not a ContextWrapper is reached.
            while (context instanceof ContextWrapper && context != screen) {
                context = ((ContextWrapper) context).getBaseContext();
            }
            // Only a showing AlertDialog of this very activity counts, so dialogs of the home
            // below are passed over.
            if (context == screen && dialog.isShowing() && dialog instanceof AlertDialog) {
                latest = (AlertDialog) dialog;
            }
        }
        return latest;
    }

    private Store store() {
        return backend.server.getStore();
    }

    /** Signs in (on a till with a camera) and puts the goods in the order. */
    static Activity orderWith(String goods) throws Exception {
        // The camera feature is reported as present before sign-in, so the app starts on a till
        // that has a camera.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, true);
        Activity home = Screens.signIn("13800000000", "abcd1234");
        // Waits for the goods to show on the home before tapping them once.
        Backend.await(() -> Screens.find(home.getWindow().getDecorView(), goods) != null);
        Screens.tap(home, goods);
        return home;
    }

    static String due(Activity home) {
        // The due is the bare text of total_price_btn, such as 6.80, which the tests compare as a
        // string.
        return ((TextView) home.findViewById(R.id.total_price_btn)).getText().toString();
    }

    /**
     * Each form field is a widget whose inner EditText has the id base_widget_edit, and the text
     * is set there.
     */
    private static void field(Activity a, int id, String text) {
        ((EditText) a.findViewById(id).findViewById(R.id.base_widget_edit)).setText(text);
    }

    /** Taps the coupon scan of the discount panel and lets the camera read the code. */
    static void scan(Activity home, String code) {
        Screens.tap(home, "整单优惠");
        // The scan icon sits inside tv_search_coupon on the panel that 整单优惠 opens.
        home.findViewById(R.id.tv_search_coupon).findViewById(R.id.iv_keyboard_scan).performClick();
        Backend.await(() -> true);
        // The scan fragment is tagged with its class name; the capture fragment in its
        // fragment_container receives the code through decode instead of reading it from a camera.
        Fragment scan = ((FragmentActivity) home).getSupportFragmentManager().findFragmentByTag(ScanCouponFragment.class.getName());
        assertNotNull(scan);
        BaseCaptureFragment camera = (BaseCaptureFragment) scan.getChildFragmentManager().findFragmentById(R.id.fragment_container);
        camera.decode(code);
        Backend.await(() -> true);
    }
}
