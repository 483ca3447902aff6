/*
 * Checks three MineActivity pages after sign-in: the shop address, the subscription page and the
 * shop name. Each test signs in through Screens and then builds MineActivity directly with
 * Robolectric instead of reaching it through a menu. It then waits for server data to appear in
 * its window. The name test edits the name and checks both the store and the screen.
 */
package com.youzan.cashier.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.EditText;

import com.youzan.cashier.core.http.entity.SubscribeStatus;
import com.youzan.cashier.main.mine.ui.MineActivity;
import com.youzan.cashier.main.mine.ui.MineSubscribeServeFragment;
import com.youzan.cashier.testing.Backend;
import com.youzan.cashier.testing.Screens;
import com.youzan.cashierhd.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land")
public class MineTest {
    @Rule
    public Backend backend = new Backend();

    @Test
    public void theShopsAddressFromTheServerFillsTheAddressPageAndStaysAfterIt() throws Exception {
        Screens.signIn("13800000000", "abcd1234");
        // Built directly, so this activity is not among those started from the home screen.
        Activity mine = Robolectric.buildActivity(MineActivity.class).setup().get();
        Backend.await(() -> Screens.find(mine.getWindow().getDecorView(), "浙江省 杭州市 西湖区") != null);
        // Opening the address page shows the street line; cancelling must return to the region
        // summary unchanged.
        mine.findViewById(R.id.shop_address).performClick();
        Backend.await(() -> Screens.find(mine.getWindow().getDecorView(), "文三路 1 号") != null);
        mine.findViewById(R.id.bt_edit_address_cancel).performClick();
        Backend.await(() -> Screens.find(mine.getWindow().getDecorView(), "浙江省 杭州市 西湖区") != null);
    }

    @Test
    public void theSubscriptionPageOpensItsHistoryUrl() throws Exception {
        Screens.signIn("13800000000", "abcd1234");
        Activity mine = Robolectric.buildActivity(MineActivity.class).setup().get();
        Backend.await(() -> Screens.find(mine.getWindow().getDecorView(), "订阅服务") != null);
        Screens.tap(mine, "订阅服务");
        // The fragment is looked up in the detail container right after the tap, so the tap must
        // put it there at once.
        MineSubscribeServeFragment page = (MineSubscribeServeFragment) ((MineActivity) mine).getFragmentController().findFragment(R.id.mine_detail_content);
        assertEquals(SubscribeStatus.getHistoryUrl(), shadowOf(page.getWebView()).getLastLoadedUrl());
        // No toast may appear while the page opens.
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theShopNameComesFromTheServerAndIsSavedBack() throws Exception {
        Screens.signIn("13800000000", "abcd1234");
        Activity mine = Robolectric.buildActivity(MineActivity.class).setup().get();
        // The shop's name and the staff's nickname as the backend holds them.
        Backend.await(() -> Screens.find(mine.getWindow().getDecorView(), "示例便利店") != null
                && Screens.find(mine.getWindow().getDecorView(), "店长") != null);

        // Tapping the name row opens an edit field; saving asks for confirmation in a dialog, and
        // its positive button sends the change.
        Screens.tap(mine, "店铺名称");
        ((EditText) mine.findViewById(R.id.simple_editText)).setText("街角便利店");
        Screens.tap(mine, "保存");
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The new name must reach the first mineShops record in the store and then show on the
        // page.
        Backend.await(() -> "街角便利店".equals(backend.server.getStore().list("mineShops").get(0).getAsJsonObject().get("name").getAsString()));
        Backend.await(() -> Screens.find(mine.getWindow().getDecorView(), "街角便利店") != null);

    }
}
