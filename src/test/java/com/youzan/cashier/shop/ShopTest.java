/*
 * Drives shop management against the fake server's mineShops store. The tests cover choosing a
 * main business from mine, and choosing and switching shops for an account with several. They also
 * send an individual verification with pictures and an SMS code, and check the verification state
 * and limit screens. Tests seed or change the first stored shop through shop() before signing in,
 * then follow screens with Screens.next and wait on store records or text with Backend.await.
 * openMine reaches mine through the home's menu; pickPicture answers each slot's picker with a
 * cached file named after the slot.
 */
package com.youzan.cashier.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.youzan.cashier.core.base.ImagePickerActivity;
import com.youzan.cashier.core.widget.area.AddressSelector;
import com.youzan.cashier.core.widget.item.ItemSelectTypeView;
import com.youzan.cashier.core.data.BaseSharedPreferences;
import com.youzan.cashier.core.data.info.ShopInfo;
import com.youzan.cashier.main.mine.ui.MineActivity;
import com.youzan.cashier.main.navigation.ui.MainActivity;
import com.youzan.cashier.shop.ui.ShopVerifyActivity;
import com.youzan.cashier.shop.ui.manager.SelectShopMajorActivity;
import com.youzan.cashier.testing.Backend;
import com.youzan.cashier.testing.Screens;
import com.youzan.cashierhd.R;

import java.io.File;
import java.util.ArrayList;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land")
public class ShopTest {
    @Rule
    public Backend backend = new Backend();

    @Test
    public void theMainBusinessChosenFromMineIsSavedForTheShop() throws Exception {
        // With the stored description cleared, 餐饮 can only appear on mine once the choice has been
        // saved.
        shop().addProperty("businessScopeDesc", "");
        Activity mine = openMine();
        Backend.await(() -> Screens.find(mine.getWindow().getDecorView(), "主营类目") != null);
        Screens.tap(mine, "主营类目");
        Activity major = Screens.next(mine);
        assertEquals(SelectShopMajorActivity.class, major.getClass());
        Backend.await(() -> Screens.find(major.getWindow().getDecorView(), "餐饮") != null);
        View item = Screens.find(major.getWindow().getDecorView(), "餐饮");
        ListView list = (ListView) item.getParent();
        // The click goes through the ListView so its item-click listener runs, using the row's
        // index among the list's visible children.
        list.performItemClick(item, list.indexOfChild(item), 0);
        Backend.await(() -> "餐饮".equals(shop().get("businessScopeDesc").getAsString()));
        // 2 is the business code saved alongside 餐饮.
        assertEquals(2, shop().get("businessScope").getAsInt());
        Backend.await(major::isFinishing);
        Backend.await(() -> Screens.find(mine.getWindow().getDecorView(), "餐饮") != null);
    }

    @Test
    public void anAccountWithSeveralShopsChoosesOneAtSignInAndSwitchesFromMine() throws Exception {
        // This account has several shops, so sign-in lands on a shop list and returns it rather
        // than the home.
        Activity shops = Screens.signIn("13800000001", "abcd1234");
        Backend.await(() -> Screens.find(shops.getWindow().getDecorView(), "示例便利店三店") != null);
        Screens.tap(shops, "示例便利店二店");
        Activity home = Screens.next(shops);
        assertEquals(MainActivity.class, home.getClass());
        // The chosen shop is saved under shop_info; a fresh ShopInfo is only the fallback when
        // nothing is stored.
        ShopInfo current = BaseSharedPreferences.getInstance().get("shop_info", new ShopInfo());
        assertEquals("示例便利店二店", current.getShopName());
        assertTrue(current.isAdminRole() && current.isSuperStore());
        // The home lists that shop's goods only.
        Backend.await(() -> Screens.find(home.getWindow().getDecorView(), "抽纸") != null);
        assertNull(Screens.find(home.getWindow().getDecorView(), "矿泉水"));
        // A retail shop's menu offers refunds.
        Screens.openMenu(home);
        Backend.await(() -> Screens.find(home.findViewById(R.id.nav_grid), "退款") != null);

        home.findViewById(R.id.shop_manage).performClick();
        Activity mine = Screens.next(home);
        Backend.await(() -> Screens.find(mine.getWindow().getDecorView(), "切换店铺") != null);
        Screens.tap(mine, "切换店铺");
        Activity again = Screens.next(mine);
        Backend.await(() -> Screens.find(again.getWindow().getDecorView(), "示例便利店三店") != null);
        Screens.tap(again, "示例便利店三店");
        // Choosing from the switch list starts the home again directly.
        assertEquals(MainActivity.class, Screens.next(again).getClass());
        current = BaseSharedPreferences.getInstance().get("shop_info", new ShopInfo());
        assertEquals("示例便利店三店", current.getShopName());
        assertEquals("100002", current.getShopID());
    }

    @Test
    public void anIndividualVerificationIsStoredUnderTheSentCodeAndRefusedUnderAWrongOne() throws Exception {
        // An empty verifies list means the shop has no verification yet, so 店铺认证 opens the choice
        // of kind.
        shop().add("verifies", new JsonArray());
        // The device has storage with room, as the picture picker asks.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // The three counts are total, free and available blocks for the storage directory.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 50000, 50000);
        Activity mine = openMine();
        Backend.await(() -> Screens.find(mine.getWindow().getDecorView(), "店铺认证") != null);
        Screens.tap(mine, "店铺认证");
        Activity verify = Screens.next(mine);
        assertEquals(ShopVerifyActivity.class, verify.getClass());
        Backend.await(() -> verify.findViewById(R.id.verify_choose_individual) != null);
        ((ItemSelectTypeView) verify.findViewById(R.id.verify_choose_individual)).getButton().performClick();
        Backend.await(() -> verify.findViewById(R.id.shop_verify_name_hint) != null);
        ((EditText) verify.findViewById(R.id.shop_verify_name_hint)).setText("张三");
        ((EditText) verify.findViewById(R.id.shop_verify_num_hint)).setText("11010519491231002X");
        AddressSelector address = (AddressSelector) verify.findViewById(R.id.shop_verify_individual_address_selector);
        ((EditText) address.getChildAt(1)).setText("文三路 1 号");
        Screens.tap(verify, "下一步");
        // The slot order matches the stored picture fields checked below, so pictures[i] belongs
        // to slots[i].
        int[] slots = {R.id.shop_verify_front_img, R.id.shop_verify_back_img, R.id.shop_verify_hold_img,
                R.id.shop_verify_shop_img, R.id.shop_verify_cashier_img, R.id.shop_verify_inner_img};
        for (int slot : slots) {
            pickPicture(verify, slot);
        }
        Screens.tap(verify, "获取验证码");
        Backend.await(() -> backend.server.getStore().find("verifyCodes", "account", "13800000000") != null);
        String code = backend.server.getStore().find("verifyCodes", "account", "13800000000").get("code").getAsString();
        EditText codeEdit = (EditText) verify.findViewById(R.id.shop_verify_individual_verify_code_view)
                .findViewById(R.id.base_widget_edit);
        // Types a code other than the one sent: 111111 if the sent code happens to be 000000, else
        // 000000.
        codeEdit.setText(code.equals("000000") ? "111111" : "000000");
        Screens.tap(verify, "提交认证");
        Backend.await(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        // A refused code leaves the verification unstored.
        assertNull(individualVerify());

        codeEdit.setText(code);
        Screens.tap(verify, "提交认证");
        Backend.await(() -> individualVerify() != null);
        JsonObject stored = individualVerify();
        // Status 2 is the state the state screen reports as 认证审核中, as the end of this test shows.
        assertEquals(2, stored.get("status").getAsInt());
        assertEquals("张三", stored.get("idName").getAsString());
        assertEquals("文三路 1 号", stored.get("shopAddress").getAsString());
        String[] pictures = {"identityFront", "identityBack", "identityHold", "signboard", "cashierImage", "shopImages"};
        for (int i = 0; i < slots.length; i++) {
            // Each stored path ends with the name pickPicture gave that slot's file, proving every
            // picture landed in its own field.
            assertTrue(pictures[i], stored.get(pictures[i]).getAsString().endsWith("pic" + slots[i] + ".jpg"));
        }
        // 店铺认证 now opens the sent verification's state.
        Screens.tap(mine, "店铺认证");
        Activity state = Screens.next(mine);
        Backend.await(() -> Screens.find(state.getWindow().getDecorView(), "认证审核中") != null);
        Backend.await(() -> Screens.find(state.getWindow().getDecorView(), "企业认证后额度为1000000.00元") != null);
    }

    @Test
    public void aCompanyVerificationUnderReviewNamesTheCurrentLimitAndTheOneAfter() throws Exception {
        // The seeded shop already has a verification; setting type 2 and the under-review status 2
        // turns it into the company one this test reads.
        JsonObject verify = shop().getAsJsonArray("verifies").get(0).getAsJsonObject();
        verify.addProperty("type", 2);
        verify.addProperty("status", 2);
        Activity mine = openMine();
        Backend.await(() -> Screens.find(mine.getWindow().getDecorView(), "店铺认证") != null);
        Screens.tap(mine, "店铺认证");
        Activity state = Screens.next(mine);
        Backend.await(() -> Screens.find(state.getWindow().getDecorView(),
                "企业认证审核中，当前200000.00元，通过后1000000.00元") != null);
    }

    @Test
    public void theLimitNoticeAfterAPaymentOpensTheShopsVerification() throws Exception {
        Activity home = Screens.signIn("13800000000", "abcd1234");
        Backend.await(() -> Screens.find(home.getWindow().getDecorView(), "可乐") != null);
        Screens.tapGoods(home, "可乐");
        Activity result = Screens.payInCash(home, "5");
        // The hint is created after the payment result loads, so it is checked for null before its
        // text.
        Backend.await(() -> result.findViewById(R.id.limit_amount_hint) != null && ((TextView) result
                .findViewById(R.id.limit_amount_hint)).getText().toString().contains("企业认证后可提升至"));
        result.findViewById(R.id.limit_amount_hint).performClick();
        // The hint opens mine, which goes straight on to the verification screen, so two started
        // activities are followed.
        Activity mine = Screens.next(result);
        assertEquals(MineActivity.class, mine.getClass());
        Activity verify = Screens.next(mine);
        assertEquals(ShopVerifyActivity.class, verify.getClass());
        Backend.await(() -> Screens.find(verify.getWindow().getDecorView(), "认证已通过") != null);
    }

    /** Taps the picture slot, then 从相册选择, and answers the picker with a picture of the device. */
    private static void pickPicture(Activity verify, int slot) throws Exception {
        verify.findViewById(slot).performClick();
        // The slot tap opens a dialog of picture sources, shown after the click.
        Backend.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        View choose = Screens.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "从相册选择");
        choose.performClick();
        // The picker is started for a result, so the shadow's record of it gives the intent to
        // answer.
        Intent picker = shadowOf(verify).getNextStartedActivityForResult().intent;
        assertEquals(ImagePickerActivity.class.getName(), picker.getComponent().getClassName());
        // The file is named after the slot id so the stored path shows which slot it came from;
        // createNewFile leaves it empty.
        File picture = new File(verify.getCacheDir(), "pic" + slot + ".jpg");
        picture.createNewFile();
        ArrayList<String> paths = new ArrayList<>();
        paths.add(picture.getPath());
        shadowOf(verify).receiveResult(picker, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra(ImagePickerActivity.EXTRA_SELECTED, paths));
        // Answering the picker closes the source dialog before the next slot is tapped.
        Backend.await(() -> !ShadowDialog.getLatestDialog().isShowing());
    }

    /** The shop's individual (type 3) verification request, if stored. */
    private JsonObject individualVerify() {
        // Scans the stored verifications for type 3; null means none is stored, as after a refused
        // code.
        for (JsonElement v : shop().getAsJsonArray("verifies")) {
            if (v.getAsJsonObject().get("type").getAsInt() == 3) {
                return v.getAsJsonObject();
            }
        }
        return null;
    }

    /** Signs in and opens mine from the shop at the top of the home's menu. */
    private static Activity openMine() throws Exception {
        Activity home = Screens.signIn("13800000000", "abcd1234");
        Screens.openMenu(home);
        // shop_manage is part of the opened menu and is tapped only once it shows.
        Backend.await(() -> home.findViewById(R.id.shop_manage).isShown());
        home.findViewById(R.id.shop_manage).performClick();
        return Screens.next(home);
    }

    private JsonObject shop() {
        // The first shop in the store's mineShops list, which every test here seeds or checks.
        return backend.server.getStore().list("mineShops").get(0).getAsJsonObject();
    }
}
