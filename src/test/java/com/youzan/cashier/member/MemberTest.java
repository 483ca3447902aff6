/*
 * Exercises the member screens against the fake backend. The tests cover listing the seeded
 * members, adding one through the two-step form, opening and removing an order's member from the
 * home, opening a member by a scanned code, and listing a member's cards. Each test signs in with
 * the same account and moves between screens through the Screens helpers. Backend.await waits on
 * views or store records that appear later. member looks up a stored member by mobile.
 */
package com.youzan.cashier.member;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import com.google.gson.JsonObject;
import com.youzan.cashier.core.component.BaseCaptureFragment;
import com.youzan.cashier.core.widget.member.MemberSearchView;
import com.youzan.cashier.member.ui.MemberActivity;
import com.youzan.cashier.testing.Backend;
import com.youzan.cashier.testing.Screens;
import com.youzan.cashierhd.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land")
public class MemberTest {
    @Rule
    public Backend backend = new Backend();

    @Test
    public void theMemberListShowsTheShopsMembers() throws Exception {
        Activity home = Screens.signIn("13800000000", "abcd1234");
        Activity members = Screens.menu(home, "客户");
        assertEquals(MemberActivity.class, members.getClass());
        View list = members.findViewById(R.id.member_list_layout);
        // Only this first check waits; the remaining rows are asserted at once, so they are
        // expected to arrive together with the awaited one.
        Backend.await(() -> Screens.find(list, "13900000002") != null);
        assertNotNull(Screens.find(list, "张三"));
        assertNotNull(Screens.find(list, "13900000001"));
        assertNotNull(Screens.find(list, "李四"));
    }

    @Test
    public void anAddedMemberIsStoredAndFoundByMobileOnTheHome() throws Exception {
        Activity home = Screens.signIn("13800000000", "abcd1234");
        Activity members = Screens.menu(home, "客户");
        members.findViewById(R.id.add_member).performClick();
        // The condition is already true, so the await is there only for what it does before
        // checking: the add form opened by the click settles before its fields are looked up.
        Backend.await(() -> true);
        ((EditText) members.findViewById(R.id.member_add_mobile)).setText("13700000007");
        Screens.tap(members, "下一步");
        // The name field belongs to the second step and exists only once 下一步 has been accepted.
        Backend.await(() -> members.findViewById(R.id.member_info_name) != null);
        ((EditText) members.findViewById(R.id.member_info_name).findViewById(R.id.base_widget_edit)).setText("王五");
        Spinner county = (Spinner) members.findViewById(R.id.withdraw_account_address_area);
        // The county spinner fills later; it must hold two entries before index 1, the area the
        // detail names below, can be selected.
        Backend.await(() -> county.getCount() == 2);
        county.setSelection(1);
        Screens.tap(members, "保存");
        // Both the member and his card holding must be stored; the holding is looked up by the new
        // member's uid, which && lets the code read only after the member lookup has succeeded.
        Backend.await(() -> member("13700000007") != null && backend.server.getStore().find("memberCardHoldings",
                "memberId", member("13700000007").get("uid").getAsString()) != null);
        JsonObject added = member("13700000007");
        assertEquals("王五", added.get("name").getAsString());
        // The new member has its own uid (张三 keeps his) and holds the shop's one card, 银卡.
        assertEquals("张三", backend.server.getStore().find("members", "uid", "m1").get("name").getAsString());
        assertEquals(1, backend.server.getStore().find("memberCardHoldings", "memberId",
                added.get("uid").getAsString()).get("cardId").getAsInt());
        Backend.await(() -> Screens.find(members.findViewById(R.id.member_list_layout), "王五") != null);
        // The area chosen (滨江区's code) is named on his detail.
        Screens.tap(members, "王五");
        Backend.await(() -> Screens.find(members.findViewById(R.id.member_detail_layout), "浙江省 杭州市 滨江区") != null);
        // Back on the home, the order's member search finds the new member by mobile; the result
        // row joins name and mobile with two spaces.
        Screens.tap(home, "选择会员");
        ((EditText) home.findViewById(R.id.member_search_edit)).setText("13700000007");
        Screens.tap(home, "搜索");
        Backend.await(() -> Screens.find(home.getWindow().getDecorView(), "王五  13700000007") != null);
    }

    @Test
    public void theOrdersMemberOpensFromTheOrderAndIsTakenOffIt() throws Exception {
        Activity home = Screens.signIn("13800000000", "abcd1234");
        View screen = home.getWindow().getDecorView();
        Screens.tap(home, "选择会员");
        ((EditText) home.findViewById(R.id.member_search_edit)).setText("13900000001");
        Screens.tap(home, "搜索");
        Backend.await(() -> Screens.find(screen, "会员详情") != null);
        // the detail's own close (the search below it has one too)
        ((View) Screens.find(screen, "会员详情").getParent()).findViewById(R.id.iv_close_detail).performClick();
        Backend.await(() -> Screens.find(screen, "会员详情") == null);
        // Tapping the search result row opens the detail again for the member found.
        Screens.tap(home, "张三  13900000001");
        Backend.await(() -> Screens.find(screen, "会员详情") != null);
        // member_delete takes the member off the order, after which the home offers 选择会员 again.
        home.findViewById(R.id.member_delete).performClick();
        Backend.await(() -> Screens.find(screen, "会员详情") == null);
        assertNotNull(Screens.find(screen, "选择会员"));
    }

    @Test
    public void theScanIconOpensTheScannedMember() throws Exception {
        Activity members = Screens.menu(Screens.signIn("13800000000", "abcd1234"), "客户");
        View pane = members.findViewById(R.id.member_detail_layout);
        Backend.await(() -> Screens.find(pane, "张三") != null);
        ((MemberSearchView) members.findViewById(R.id.searchview)).getScanView().performClick();
        Backend.await(() -> true);
        // The scan icon puts a capture fragment in the detail pane; decode is then called directly
        // with the code, as a camera scan would.
        Fragment scan = ((FragmentActivity) members).getSupportFragmentManager().findFragmentById(R.id.member_detail_layout);
        ((BaseCaptureFragment) scan).decode("13900000002");
        Backend.await(() -> Screens.find(pane, "李四") != null);
        // The scanned member replaces the one shown at first, so the earlier name is gone from the
        // pane.
        assertNull(Screens.find(pane, "张三"));
    }

    @Test
    public void aMembersCardListShowsTheCardsHeHolds() throws Exception {
        Activity members = Screens.menu(Screens.signIn("13800000000", "abcd1234"), "客户");
        View pane = members.findViewById(R.id.member_detail_layout);
        Backend.await(() -> Screens.find(members.findViewById(R.id.member_list_layout), "李四") != null);
        Screens.tap(members, "李四");
        Backend.await(() -> Screens.find(pane, "李四") != null);
        // The card tab opens in the same detail pane, which then lists the name of the card the
        // member holds.
        members.findViewById(R.id.member_detail_membercard).performClick();
        Backend.await(() -> Screens.find(pane, "银卡") != null);
    }

    private JsonObject member(String mobile) {
        // Looks up the store's members collection by mobile; callers compare the result with null
        // while the member is not stored yet.
        return backend.server.getStore().find("members", "mobile", mobile);
    }
}
