/*
 * Robolectric tests of staff management against the Backend rule's fake server. They cover
 * inviting a cashier by phone, renaming and deleting one, the owner's takings, and a shop chosen
 * at sign-in. Each test drives screens through Screens helpers and checks both the UI and the
 * server's store. In that store, mineStaffs rows carry the bid of the shop a staff member belongs
 * to, and store() is the shortcut to it.
 */
package com.youzan.cashier.cashier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.youzan.cashier.backend.Store;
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
public class StaffTest {
    /**
     * JUnit makes a new test instance per test, so each test starts from a fresh Backend.
     */
    @Rule
    public Backend backend = new Backend();

    @Test
    public void aCashierInvitedByPhoneJoinsTheShopButNotTheOwnersOwnNumber() throws Exception {
        Activity staff = openStaff();
        Screens.tap(staff, "添加店员");
        Dialog invite = ShadowDialog.getLatestDialog();
        EditText phone = (EditText) invite.findViewById(R.id.etCashierPhone);
        phone.setText("13800000000");
        invite.findViewById(R.id.tvSendBtn).performClick();
        // Inviting the signed-in account's own number is refused with a toast at once, and the
        // shop still has only its one staff row.
        assertEquals(staff.getString(R.string.cashier_cannot_invitation_yourself_be_cashier), ShadowToast.getTextOfLatestToast());
        assertEquals(1, store().where("mineStaffs", "bid", "1399267414").size());

        // A different number is accepted: its row appears in the store and the success hint is
        // toasted.
        phone.setText("13900000009");
        invite.findViewById(R.id.tvSendBtn).performClick();
        Backend.await(() -> store().find("mineStaffs", "account", "13900000009") != null);
        Backend.await(() -> staff.getString(R.string.cashier_invitation_phone_success_hint).equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void aCashierIsRenamedAndDeletedWhileTheOwnerCannotBeDeleted() throws Exception {
        JsonObject cashier = new JsonObject();
        cashier.addProperty("account", "13900000009");
        cashier.addProperty("bid", "1399267414");
        cashier.addProperty("nickname", "小王");
        cashier.addProperty("role", 2);
        // The cashier row is added straight to the store, and its generated id is kept so the row
        // can be found after renaming and deleting.
        long id = store().add("mineStaffs", cashier).get("id").getAsLong();
        Activity staff = openStaff();

        Screens.tap(staff, "店长");
        Backend.await(() -> Screens.find(staff.getWindow().getDecorView(), "店员名称") != null);
        // The owner's detail has a name field but no delete entry.
        assertNull(Screens.find(staff.getWindow().getDecorView(), "删除店员"));

        Screens.tap(staff, "小王");
        Screens.tap(staff, "店员名称");
        AlertDialog rename = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) Screens.find(rename.getWindow().getDecorView(), "小王")).setText("小李");
        rename.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Backend.await(() -> "小李".equals(store().find("mineStaffs", "id", id).get("nickname").getAsString()));
        Backend.await(() -> Screens.find(staff.getWindow().getDecorView(), "小李") != null);

        Screens.tap(staff, "删除店员");
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Backend.await(() -> store().find("mineStaffs", "id", id) == null);
        Backend.await(() -> Screens.find(staff.getWindow().getDecorView(), "小李") == null);
        // Only the owner's row is left for the shop.
        assertEquals(1, store().where("mineStaffs", "bid", "1399267414").size());
    }

    @Test
    public void aCashSaleCountsInTheTakingsOfTheCashierWhoMadeIt() throws Exception {
        Activity home = Screens.signIn("13800000000", "abcd1234");
        Backend.await(() -> Screens.find(home.getWindow().getDecorView(), "可乐") != null);
        Screens.tapGoods(home, "可乐");
        Screens.payInCash(home, "5");
        Activity staff = Screens.menu(home, "收银员管理");
        Backend.await(() -> Screens.find(staff.getWindow().getDecorView(), "店长") != null);
        Screens.tap(staff, "店长");
        // The sale was made while signed in as the owner, so the owner's entry shows its 2.80.
        Backend.await(() -> Screens.find(staff.getWindow().getDecorView(), "2.80") != null);
    }

    @Test
    public void theInviteAndTheBillsCashiersAreOfTheShopChosenAtSignIn() throws Exception {
        // This account's sign-in lands on a list of shops rather than on the home, and the home
        // opens only after one is picked.
        Activity shops = Screens.signIn("13800000001", "abcd1234");
        Backend.await(() -> Screens.find(shops.getWindow().getDecorView(), "示例便利店三店") != null);
        Screens.tap(shops, "示例便利店三店");
        Activity home = Screens.next(shops);
        Activity staff = Screens.menu(home, "收银员管理");
        Backend.await(() -> Screens.find(staff.getWindow().getDecorView(), "连锁店长") != null);
        Screens.tap(staff, "添加店员");
        Dialog invite = ShadowDialog.getLatestDialog();
        ((EditText) invite.findViewById(R.id.etCashierPhone)).setText("13900000009");
        invite.findViewById(R.id.tvSendBtn).performClick();
        Backend.await(() -> store().find("mineStaffs", "account", "13900000009") != null);
        // The invited row carries the bid of the shop picked at sign-in.
        assertEquals("100002", store().find("mineStaffs", "account", "13900000009").get("bid").getAsString());

        Activity bills = Screens.menu(home, "账单");
        bills.findViewById(R.id.bill_filter).performClick();
        View filter = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        Backend.await(() -> Screens.find(filter, "13900000009") != null);
        assertNotNull(Screens.find(filter, "连锁店长"));
        // The filter lists the picked shop's staff: the invited number and 连锁店长, but not 店长.
        assertNull(Screens.find(filter, "店长"));
    }

    /** Signs in and opens staff management from the home's menu. */
    private static Activity openStaff() throws Exception {
        Activity home = Screens.signIn("13800000000", "abcd1234");
        Screens.openMenu(home);
        Backend.await(() -> Screens.find(home.getWindow().getDecorView(), "收银员管理") != null);
        Screens.tap(home, "收银员管理");
        Activity staff = Screens.next(home);
        // Returns only once the owner entry has loaded, so callers can tap it at once.
        Backend.await(() -> Screens.find(staff.getWindow().getDecorView(), "店长") != null);
        return staff;
    }

    private Store store() {
        // The fake server's store, which the tests read and change directly.
        return backend.server.getStore();
    }
}
