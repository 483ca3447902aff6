/*
 * Robolectric tests of goods management: adding and renaming categories, setting SKU codes in
 * batch, and creating, selling, repricing and deleting goods opened from a scanned code. openGoods
 * signs in and waits for the home to show goods before it opens the management screen. sale and
 * back link changes made there to the home: back resumes the home and polls the local Cache until
 * it agrees with the expected price, then checks the category tab. sale then records a cash sale
 * and returns its payment from the server's Store.
 */
package com.youzan.cashier.goods;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

import com.youzan.cashier.backend.Store;
import com.youzan.cashier.core.provider.Cache;
import com.youzan.cashier.core.provider.table.SKU;
import com.youzan.cashier.core.widget.scanner.ScannerEditText;
import com.youzan.cashier.testing.Backend;
import com.youzan.cashier.testing.Screens;
import com.youzan.cashierhd.R;

import androidx.test.platform.app.InstrumentationRegistry;

import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land")
public class GoodsMgtTest {
    @Rule
    public Backend backend = new Backend();

    @Test
    public void aNewCategoryIsStoredOnTheServerAndListed() throws Exception {
        Activity goods = openGoods();
        Screens.tap(goods, "新增分类");
        // The name dialog is the latest dialog; its base_input_edit and base_input_confirm take
        // and send the name.
        Dialog input = ShadowDialog.getLatestDialog();
        ((EditText) input.findViewById(R.id.base_input_edit)).setText("日用品");
        input.findViewById(R.id.base_input_confirm).performClick();
        // The category is awaited first in the Store and then on screen.
        Backend.await(() -> store().find("categories", "name", "日用品") != null);
        Backend.await(() -> Screens.find(goods.getWindow().getDecorView(), "日用品") != null);
    }

    @Test
    public void theNewCategorysNameDialogClosesOnceTheScreenIsRebuilt() throws Exception {
        Activity opened = openGoods();
        // A second instance is built from the opened screen's class and intent, so the test holds
        // an ActivityController it can recreate.
        ActivityController<? extends Activity> goods = Robolectric.buildActivity(opened.getClass(), opened.getIntent()).setup();
        Backend.await(() -> Screens.find(goods.get().getWindow().getDecorView(), "新增分类") != null);
        Screens.tap(goods.get(), "新增分类");
        // The dialog named dialog is open before recreate and must be gone from the rebuilt
        // screen.
        assertTrue(Screens.dialogOpen(goods.get(), "dialog"));
        goods.recreate();
        Backend.await(() -> true);
        assertFalse(Screens.dialogOpen(goods.get(), "dialog"));
    }

    @Test
    public void aRenamedCategoryKeepsItsPlace() throws Exception {
        Activity goods = openGoods();
        // edit_goods_type is clicked first; then the ivIndicator in the row of 零食, found as its
        // label's parent, opens the name dialog.
        goods.findViewById(R.id.edit_goods_type).performClick();
        Backend.await(() -> true);
        View row = (View) Screens.find(goods.getWindow().getDecorView(), "零食").getParent();
        row.findViewById(R.id.ivIndicator).performClick();
        Backend.await(() -> true);
        Dialog input = ShadowDialog.getLatestDialog();
        ((EditText) input.findViewById(R.id.base_input_edit)).setText("休闲零食");
        input.findViewById(R.id.base_input_confirm).performClick();
        // Category 2 is renamed in place: the shop still has two categories, so none was added,
        // and the old name leaves the screen.
        Backend.await(() -> "休闲零食".equals(store().find("categories", "id", 2).get("name").getAsString()));
        assertEquals(2, store().where("categories", "bid", "1399267414").size());
        Backend.await(() -> Screens.find(goods.getWindow().getDecorView(), "休闲零食") != null);
        assertEquals(null, Screens.find(goods.getWindow().getDecorView(), "零食"));
    }

    @Test
    public void batchSkuCodesFillTheEmptyRowFromTheServerAndAreSaved() throws Exception {
        // Goods 2 loses its skuNo, so the batch screen shows its row without a code.
        store().find("goods", "id", 2).remove("skuNo");
        Activity goods = openGoods();
        Screens.tap(goods, "编辑");
        Screens.tap(goods, "批量设置条码");
        Backend.await(() -> Screens.find(goods.getWindow().getDecorView(), "生成条码") != null);
        // A five-digit code is refused on save with the scan error toast.
        code(goods, "可乐", "69012");
        Screens.tap(goods, "保存");
        assertEquals(goods.getString(R.string.manage_product_add_sku_scan_error), ShadowToast.getTextOfLatestToast());
        // 6901234567890 is the code that goods 1 already holds, as the last assertion shows, so it
        // is refused with the code error toast and goods 2 stays without a skuNo.
        code(goods, "可乐", "6901234567890");
        Screens.tap(goods, "保存");
        assertEquals(goods.getString(R.string.manage_multi_sku_edit_error_code), ShadowToast.getTextOfLatestToast());
        assertEquals(null, store().find("goods", "id", 2).get("skuNo"));

        code(goods, "可乐", "");
        // With the box empty, 生成条码 fills it with 2000000000001, which the save then stores for
        // goods 2 only.
        Screens.tap(goods, "生成条码");
        Backend.await(() -> "2000000000001".equals(code(goods, "可乐")));
        Screens.tap(goods, "保存");
        Backend.await(() -> store().find("goods", "id", 2).has("skuNo"));
        assertEquals("2000000000001", store().find("goods", "id", 2).get("skuNo").getAsString());
        assertEquals("6901234567890", store().find("goods", "id", 1).get("skuNo").getAsString());
    }

    @Test
    public void aScannedGoodsCodeIsCreatedSoldEditedAndDeleted() throws Exception {
        Activity home = Screens.signIn("13800000000", "abcd1234");
        home.findViewById(R.id.iv_scan).performClick();
        Activity input = Screens.next(home);
        ((EditText) input.findViewById(R.id.scan_input_manual_code)).setText("cashier://goods/create?barcode=6909999999999");
        Screens.tap(input, "确定");
        Activity goods = Screens.next(input);
        Backend.await(() -> goods.findViewById(R.id.goods_edit_code) != null);
        assertEquals("6909999999999", field(goods, R.id.goods_edit_code).getText().toString());
        Screens.tap(goods, "保存");
        // Saving with no name gives the name toast; the name 橙汁 with price 4.5 then saves and
        // shows as ¥4.50.
        Backend.await(() -> "商品名称不能为空".equals(ShadowToast.getTextOfLatestToast()));
        field(goods, R.id.goods_edit_name).setText("橙汁");
        field(goods, R.id.goods_edit_price).setText("4.5");
        Screens.tap(goods, "保存");
        Backend.await(() -> Screens.find(goods.getWindow().getDecorView(), "¥4.50") != null);
        // The price typed in yuan comes back as a sale of 450 hundredths, with the goods found
        // under 饮料.
        assertEquals(450, sale(home, "橙汁", 450, "饮料"));

        Screens.tap(goods, "橙汁");
        Backend.await(() -> "橙汁".equals(field(goods, R.id.goods_edit_name).getText().toString()));
        field(goods, R.id.goods_edit_price).setText("3");
        Screens.tap(goods, "保存");
        Backend.await(() -> Screens.find(goods.getWindow().getDecorView(), "¥3.00") != null);
        // After the price is changed to 3, the sale is 300, with the goods found under 全部.
        assertEquals(300, sale(home, "橙汁", 300, "全部"));

        Screens.tap(goods, "橙汁");
        Backend.await(() -> "橙汁".equals(field(goods, R.id.goods_edit_name).getText().toString()));
        Screens.tap(goods, "删除");
        Backend.await(() -> Screens.find(goods.getWindow().getDecorView(), "可乐") != null);
        assertEquals(null, Screens.find(goods.getWindow().getDecorView(), "橙汁"));
        // After the delete, back waits until the local goods lack 橙汁 and 饮料 no longer shows it.
        back(home, "橙汁", -1, "饮料");
    }

    /** Sells the goods on the home in cash (see back); the sale's amount. */
    private long sale(Activity home, String name, long price, String category) {
        // back runs first, so the goods are on the home at the expected price before they are
        // tapped.
        back(home, name, price, category);
        Screens.tapGoods(home, name);
        // Orders are counted before paying, and the first order past that count is the new sale:
        // with 3 orders before it, index 3 is read.
        int sales = store().list("orders").size();
        Screens.payInCash(home, "5");
        Backend.await(() -> store().list("orders").size() > sales);
        return store().list("orders").get(sales).getAsJsonObject().get("payment").getAsLong();
    }

    /** Back on the home, which syncs: once the local goods hold it at price (or lack it, price -1), the category tapped shows it (or not). */
    private static void back(Activity home, String name, long price, String category) {
        // Resuming the home by hand runs its resume steps, which the note above says sync the
        // goods.
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(home);
        boolean held = price >= 0;
        Backend.await(() -> {
            // Queries the local Cache for at most one match of the name, blocking for the result,
            // until its price equals price or, for price -1, until nothing is found.
            List<SKU> found = Cache.queryBySearchKey(null, name, 0, 1).toBlocking().first();
            return held ? !found.isEmpty() && found.get(0).getPrice() == price : found.isEmpty();
        });
        Screens.tap(home, category);
        View goods = home.findViewById(R.id.activity_abs_tablayout_detail_content_frame);
        // The category's goods frame must then show the goods exactly when they are held.
        Backend.await(() -> (Screens.find(goods, name) != null) == held);
    }

    private static EditText field(Activity goods, int id) {
        return (EditText) goods.findViewById(id);
    }

    /** Signs in and, once the home has synced the goods, opens goods management from its menu, on the drinks. */
    private static Activity openGoods() throws Exception {
        Activity home = Screens.signIn("13800000000", "abcd1234");
        // Waiting for 可乐 on the home means the goods have synced before the menu is opened.
        Backend.await(() -> Screens.find(home.getWindow().getDecorView(), "可乐") != null);
        Screens.openMenu(home);
        Backend.await(() -> Screens.find(home.getWindow().getDecorView(), "商品管理") != null);
        Screens.tap(home, "商品管理");
        Activity goods = Screens.next(home);
        // The management screen opens on the drinks, where 可乐 is listed.
        Backend.await(() -> Screens.find(goods.getWindow().getDecorView(), "可乐") != null);
        return goods;
    }

    /** The SKU code box in the row of the goods. */
    private static ScannerEditText box(Activity goods, String name) {
        // The name label's parent is the row in batch_sku_list, and price_edit_item in that row is
        // the code box.
        View label = Screens.find(goods.findViewById(R.id.batch_sku_list), name);
        return (ScannerEditText) ((View) label.getParent()).findViewById(R.id.price_edit_item);
    }

    private static void code(Activity goods, String name, String code) {
        box(goods, name).setText(code);
    }

    private static String code(Activity goods, String name) {
        // This overload reads the box's current code, which the generate step is awaited against.
        return box(goods, name).getText();
    }

    private Store store() {
        return backend.server.getStore();
    }
}
