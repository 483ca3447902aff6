/*
 * Covers the member card and member points screens through the UI and checks the backend store
 * after each action. Card tests reach 会员卡 from the menu, and most then select 银卡 through
 * silverCard so that its detail actions appear. card1 reads the store entry with cardAlias card1,
 * which tests change before the screen opens or check after a save. Point-rule tests open 会员积分,
 * add rules through an AlertDialog form and delete them by long press. Each step that depends on
 * the backend is followed by Backend.await on a visible text or on a store condition.
 */
package com.youzan.cashier.member;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.youzan.cashier.base.widget.item.ListItemEditTextView;
import com.youzan.cashier.base.widget.item.ListItemSwitchView;
import com.youzan.cashier.member.ui.MemberCardAddAndEditActivity;
import com.youzan.cashier.member.ui.MemberCardManageActivity;
import com.youzan.cashier.member.ui.MemberpointsActivity;
import com.youzan.cashier.testing.Backend;
import com.youzan.cashier.testing.Screens;
import com.youzan.cashierhd.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * Uses the same 1280 by 800 dp landscape configuration as the other screen tests.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land")
public class MemberCardTest {
    /**
     * A fresh Backend per test method, because JUnit 4 builds a new instance of the class for each
     * test.
     */
    @Rule
    public Backend backend = new Backend();

    @Test
    public void aCreatedCardIsStoredAndListedBesideTheShopsCards() throws Exception {
        Activity cards = Screens.menu(Screens.signIn("13800000000", "abcd1234"), "会员卡");
        assertEquals(MemberCardManageActivity.class, cards.getClass());
        // 银卡 is awaited first so that the list has loaded before 新建会员卡 is tapped.
        Backend.await(() -> shows(cards, "银卡"));
        Screens.tap(cards, "新建会员卡");
        // Picks the first option of the dialog that 新建会员卡 opens, which leads to the add screen.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        Activity add = Screens.next(cards);
        assertEquals(MemberCardAddAndEditActivity.class, add.getClass());
        ((ListItemEditTextView) add.findViewById(R.id.member_card_name)).getEditText().setText("金卡");
        Screens.tap(add, "保存");
        // The new card is looked up in the store by name and must be stored with isAvailable 1.
        Backend.await(() -> backend.server.getStore().find("memberCards", "name", "金卡") != null);
        assertEquals(1, backend.server.getStore().find("memberCards", "name", "金卡").get("isAvailable").getAsInt());
        // The add screen finishes after saving; the list then shows the new card and still shows
        // 银卡.
        Backend.await(add::isFinishing);
        Backend.await(() -> shows(cards, "金卡"));
        assertNotNull(Screens.find(cards.getWindow().getDecorView(), "银卡"));
    }

    @Test
    public void theStartDatePickerClosesOnceTheNewCardsScreenIsRebuilt() throws Exception {
        Activity cards = Screens.menu(Screens.signIn("13800000000", "abcd1234"), "会员卡");
        Backend.await(() -> shows(cards, "银卡"));
        Screens.tap(cards, "新建会员卡");
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        // Waits until the add screen's intent is queued, then builds that screen from it with a
        // controller so that it can be recreated.
        Backend.await(() -> shadowOf(cards).peekNextStartedActivity() != null);
        ActivityController<MemberCardAddAndEditActivity> add = Robolectric.buildActivity(MemberCardAddAndEditActivity.class,
                shadowOf(cards).getNextStartedActivity()).setup();
        add.get().findViewById(R.id.member_card_start_time).performClick();
        Backend.await(() -> true);
        // The start date picker is a dialog tagged cardDate; after recreate it must be closed, not
        // restored.
        assertTrue(Screens.dialogOpen(add.get(), "cardDate"));
        add.recreate();
        Backend.await(() -> true);
        assertFalse(Screens.dialogOpen(add.get(), "cardDate"));
    }

    @Test
    public void aDisabledCardIsStoredAsSuchAndMarkedInTheList() throws Exception {
        Activity cards = silverCard();
        // 停用 appears only once 银卡's details are shown.
        Backend.await(() -> shows(cards, "停用"));
        Screens.tap(cards, "停用");
        // Disabling turns isAvailable from 1 to 0 in the store, and the list then labels the card
        // 银卡（已停用）.
        Backend.await(() -> card1().get("isAvailable").getAsInt() == 0);
        Backend.await(() -> shows(cards, "银卡（已停用）"));
    }

    @Test
    public void aCardSyncedToWeixinShowsItsSyncSwitchOnWithoutActivation() throws Exception {
        // isSyncWeixin is set to 1 before the screen opens, so the switch must come up checked
        // from the stored value alone.
        card1().addProperty("isSyncWeixin", 1);
        Activity cards = silverCard();
        Backend.await(() -> ((ListItemSwitchView) cards.findViewById(R.id.btn_change_moneyform)).isChecked());
    }

    @Test
    public void savingAnEditedCardKeepsTheCouponsItGives() throws Exception {
        JsonArray couponIds = new JsonArray();
        couponIds.add(7);
        // Gives card1's first right a couponIds array holding 7, so the edit round trip can be
        // checked against it.
        card1().getAsJsonArray("rights").get(0).getAsJsonObject().getAsJsonObject("rightsValue").add("couponIds", couponIds);
        Activity cards = silverCard();
        Backend.await(() -> shows(cards, "编辑"));
        Screens.tap(cards, "编辑");
        Activity edit = Screens.next(cards);
        Screens.tap(edit, "保存");
        Backend.await(edit::isFinishing);
        // Saving without changes must store the same array with 7.
        assertEquals(couponIds, card1().getAsJsonArray("rights").get(0).getAsJsonObject().getAsJsonObject("rightsValue").get("couponIds"));
    }

    @Test
    public void lookingAtACardsMembersListsOnlyItsHolders() throws Exception {
        Activity cards = silverCard();
        Backend.await(() -> shows(cards, "查看会员"));
        Screens.tap(cards, "查看会员");
        Activity members = Screens.next(cards);
        View holders = members.findViewById(R.id.member_list_layout);
        // 李四 holds the card and must appear; 张三 must not be listed.
        Backend.await(() -> Screens.find(holders, "李四") != null);
        assertNull(Screens.find(holders, "张三"));
    }

    @Test
    public void anAddedPointRuleIsStoredAndADeletedOneRemoved() throws Exception {
        Activity points = Screens.menu(Screens.signIn("13800000000", "abcd1234"), "会员积分");
        assertEquals(MemberpointsActivity.class, points.getClass());
        // The sample store holds one rule, shown as 每消费 1.00 元得 1 积分.
        Backend.await(() -> shows(points, "每消费 1.00 元得 1 积分"));
        Screens.tap(points, "新增规则");
        android.app.AlertDialog form = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) form.findViewById(R.id.member_points_amount)).setText("10");
        ((EditText) form.findViewById(R.id.member_points_points)).setText("3");
        form.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Backend.await(() -> shows(points, "每消费 10.00 元得 3 积分"));
        // 10 yuan is stored in fen as requiredAmount 1000 (10 × 100), with receivePoint 3.
        JsonObject added = backend.server.getStore().find("pointRules", "requiredAmount", 1000);
        assertEquals(3, added.get("receivePoint").getAsInt());

        ListView list = (ListView) points.findViewById(R.id.member_points_list);
        View row = Screens.find(list, "每消费 10.00 元得 3 积分");
        // Calls the list's long-click listener directly with the row and its position, which opens
        // the delete confirmation.
        list.getOnItemLongClickListener().onItemLongClick(list, row, list.getPositionForView(row), 0);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Backend.await(() -> !shows(points, "每消费 10.00 元得 3 积分"));
        assertNull(backend.server.getStore().find("pointRules", "requiredAmount", 1000));
        // The rule with id 1 is still stored, so only the added rule was removed.
        assertNotNull(backend.server.getStore().find("pointRules", "id", 1));
    }

    @Test
    public void aPointRuleWithADotForItsAmountIsNotStored() throws Exception {
        Activity points = Screens.menu(Screens.signIn("13800000000", "abcd1234"), "会员积分");
        Backend.await(() -> shows(points, "每消费 1.00 元得 1 积分"));
        Screens.tap(points, "新增规则");
        android.app.AlertDialog form = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) form.findViewById(R.id.member_points_amount)).setText(".");
        ((EditText) form.findViewById(R.id.member_points_points)).setText("3");
        // An amount of "." must be refused: the store keeps its one rule and the points screen
        // does not finish.
        form.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Backend.await(() -> true);
        assertEquals(1, backend.server.getStore().all("pointRules").size());
        assertFalse(points.isFinishing());
    }

    /** Signs in, opens 会员卡 and picks 银卡 in the list of cards. */
    private static Activity silverCard() throws Exception {
        Activity cards = Screens.menu(Screens.signIn("13800000000", "abcd1234"), "会员卡");
        Backend.await(() -> shows(cards, "银卡"));
        View item = Screens.find(cards.findViewById(R.id.member_card_manage_list), "银卡");
        ListView list = (ListView) cards.findViewById(R.id.member_card_manage_list);
        // Clicking the row at its own list position selects 银卡 the way a tap would.
        list.performItemClick(item, list.getPositionForView(item), 0);
        return cards;
    }

    /**
     * The tests change or check this entry as the card that the 银卡 screens show.
     */
    private JsonObject card1() {
        return backend.server.getStore().find("memberCards", "cardAlias", "card1");
    }

    /**
     * Searches the whole decor view, so dialogs shown in other windows are not found here.
     */
    private static boolean shows(Activity a, String text) {
        return Screens.find(a.getWindow().getDecorView(), text) != null;
    }
}
