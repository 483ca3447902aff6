package com.youzan.cashier.shop;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.youzan.cashier.core.data.BaseSharedPreferences;
import com.youzan.cashier.core.data.info.ShopInfo;
import com.youzan.cashier.main.navigation.ui.MainActivity;
import com.youzan.cashier.shop.ui.manager.SelectShopMajorActivity;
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
public class ShopTest {
    @Rule
    public Backend backend = new Backend();

    @Test
    public void theMainBusinessChosenFromMineIsSavedForTheShop() throws Exception {
        shop().addProperty("businessScopeDesc", "");
        Activity mine = openMine();
        Backend.await(() -> Screens.find(mine.getWindow().getDecorView(), "主营类目") != null);
        Screens.tap(mine, "主营类目");
        Activity major = Screens.next(mine);
        assertEquals(SelectShopMajorActivity.class, major.getClass());
        Backend.await(() -> Screens.find(major.getWindow().getDecorView(), "餐饮") != null);
        View item = Screens.find(major.getWindow().getDecorView(), "餐饮");
        ListView list = (ListView) item.getParent();
        list.performItemClick(item, list.indexOfChild(item), 0);
        Backend.await(() -> "餐饮".equals(shop().get("businessScopeDesc").getAsString()));
        assertEquals(2, shop().get("businessScope").getAsInt());
        Backend.await(major::isFinishing);
        Backend.await(() -> Screens.find(mine.getWindow().getDecorView(), "餐饮") != null);
    }

    @Test
    public void switchingShopFromMineMakesTheChosenShopCurrent() throws Exception {
        Activity mine = openMine();
        Backend.await(() -> Screens.find(mine.getWindow().getDecorView(), "切换店铺") != null);
        Screens.tap(mine, "切换店铺");
        Activity shops = Screens.next(mine);
        Backend.await(() -> Screens.find(shops.getWindow().getDecorView(), "示例便利店二店") != null);
        Screens.tap(shops, "示例便利店二店");
        assertEquals(MainActivity.class, Screens.next(shops).getClass());
        ShopInfo current = BaseSharedPreferences.getInstance().get("shop_info", new ShopInfo());
        assertEquals("示例便利店二店", current.getShopName());
        assertEquals("100001", current.getShopID());
    }

    /** Signs in and opens mine from the shop at the top of the home's menu. */
    private static Activity openMine() throws Exception {
        Activity home = Screens.signIn("13800000000", "abcd1234");
        home.findViewById(R.id.bt_toolbar_nav).performClick();
        Backend.await(() -> home.findViewById(R.id.shop_manage).isShown());
        home.findViewById(R.id.shop_manage).performClick();
        return Screens.next(home);
    }

    private JsonObject shop() {
        return backend.server.getStore().list("mineShops").get(0).getAsJsonObject();
    }
}
