/*
 * Drives five presenters against the server held by the Backend rule under Robolectric. Each
 * presenter gets an anonymous view that records what it is handed in the shared shown list. Each
 * test attaches its view and calls a load or action method. Replies arrive asynchronously, so it
 * waits on shown or on a toast. It then compares what was shown with the server's store or with
 * what the presenter saved in BaseSharedPreferences. JUnit builds a new instance for every test
 * method, so shown starts empty in each test.
 */
package com.youzan.cashier.core.presenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;

import com.google.gson.JsonObject;
import com.youzan.cashier.core.data.BaseSharedPreferences;
import com.youzan.cashier.core.data.info.ShopSetting;
import com.youzan.cashier.core.http.entity.BankAccount;
import com.youzan.cashier.core.http.entity.ManageCategory;
import com.youzan.cashier.core.http.entity.Order;
import com.youzan.cashier.core.http.entity.RegionEntity;
import com.youzan.cashier.core.http.entity.ReturnCashEntity;
import com.youzan.cashier.core.http.entity.ReturnOrder;
import com.youzan.cashier.core.presenter.config.ConfigPresenter;
import com.youzan.cashier.core.presenter.config.RegionPresenter;
import com.youzan.cashier.core.presenter.config.interfaces.IConfigContract;
import com.youzan.cashier.core.presenter.config.interfaces.IRegionContract;
import com.youzan.cashier.core.presenter.goods.ManageCategoryPresenter;
import com.youzan.cashier.core.presenter.goods.interfaces.IManageCategoryContract;
import com.youzan.cashier.core.presenter.income.IncomeDetailPresenter;
import com.youzan.cashier.core.presenter.income.interfaces.IIncomeDetailContract;
import com.youzan.cashier.core.presenter.returnOrder.RefundDetailPresenter;
import com.youzan.cashier.core.presenter.returnOrder.interfaces.IRefundDetailContract;
import com.youzan.cashier.testing.Backend;

import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CorePresentersTest {
    @Rule
    public Backend backend = new Backend();

    /**
     * Built through setup(), so the activity has been created, started and resumed; every fake
     * view returns it as its Context.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    /**
     * Collects whatever the fake views receive, in arrival order: entities, ids and booleans mixed
     * together, so tests read it by index and cast back.
     */
    private final List<Object> shown = new ArrayList<>();

    @Test
    public void bankAccountsAreStoredInTheShopSettingAndShown() {
        ConfigPresenter presenter = new ConfigPresenter();
        presenter.attachView(new IConfigContract.IConfigView() {
            public void showBankAccounts(List<BankAccount> result) { shown.addAll(result); }
            public Context getContext() { return activity; }
        });
        presenter.loadBankAccounts();
        // Waiting only for a non-empty list assumes all accounts come in one showBankAccounts
        // call, since the size is compared straight after.
        Backend.await(() -> !shown.isEmpty());
        assertEquals(backend.server.getStore().list("bankAccounts").size(), shown.size());
        // Besides showing the accounts, the presenter must have saved the same number of them in
        // the ShopSetting under the shop_setting key.
        ShopSetting stored = BaseSharedPreferences.getInstance().getObject("shop_setting", ShopSetting.class);
        assertEquals(shown.size(), stored.getBankAccountList().size());
    }

    @Test
    public void regionsComeFromTheCacheElseTheBundledFile() {
        RegionPresenter presenter = new RegionPresenter();
        presenter.attachView(new IRegionContract.IRegionView() {
            public void showRegions(RegionEntity rs) { shown.add(rs); }
            public Context getContext() { return activity; }
        });
        presenter.loadRegions();
        // Read without waiting, so loadRegions must deliver its first result synchronously, from
        // the cache or the bundled file.
        assertTrue(((RegionEntity) shown.get(0)).provinceList.size() > 0);
        presenter.fetchRegions("");
        // The server's regions come second, and the region_data cache must then hold the same
        // number of provinces.
        Backend.await(() -> shown.size() == 2);
        RegionEntity cached = BaseSharedPreferences.getInstance().getObject("region_data", RegionEntity.class);
        assertEquals(((RegionEntity) shown.get(1)).provinceList.size(), cached.provinceList.size());
    }

    @Test
    public void aDuplicateCategoryIsRefusedAndADeletedOneLeavesTheServer() {
        ManageCategoryPresenter presenter = new ManageCategoryPresenter();
        presenter.attachView(new IManageCategoryContract.IManageCategoryView() {
            public void setCategories(List<ManageCategory> categories) { }
            public void showLoadFailed() { }
            public void addCategory(ManageCategory created) { shown.add(created); }
            public void removeCategory(String categoryId) { shown.add(categoryId); }
            public Context getContext() { return activity; }
        });
        // The name already exists, so the create is refused with a toast and addCategory is never
        // called, which leaves shown empty.
        presenter.createCategory("零食", "snack");
        Backend.await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("分类名称已存在", ShadowToast.getTextOfLatestToast());
        assertTrue(shown.isEmpty());

        // Deleting id 2 must call removeCategory once; afterwards no stored category has that
        // name.
        presenter.deleteCategory("2");
        Backend.await(() -> shown.size() == 1);
        assertNull(backend.server.getStore().find("categories", "name", "零食"));
    }

    @Test
    public void incomeDetailsArePagedFromTheServer() {
        IncomeDetailPresenter presenter = new IncomeDetailPresenter();
        presenter.attachView(new IIncomeDetailContract.IIncomeDetailView<List<Object>>() {
            // Each delivery appends its items and then the refresh flag, so one refreshed page
            // ends with the Boolean true.
            public void showItems(List<Object> items, boolean refresh) { shown.addAll(items); shown.add(refresh); }
            public void setHasMore(boolean hasMore) { }
            public void showError() { }
            public Context getContext() { return activity; }
        });
        presenter.refresh();
        Backend.await(() -> !shown.isEmpty());
        // One page is expected to hold every stored income detail, hence the stored count plus one
        // for the flag.
        assertEquals(backend.server.getStore().list("incomeDetails").size() + 1, shown.size());
        assertEquals(true, shown.get(shown.size() - 1));
    }

    @Test
    public void aReturnOrderIsRefundedOnceOnly() {
        RefundDetailPresenter presenter = new RefundDetailPresenter();
        presenter.attachView(new IRefundDetailContract.IRefundDetailView() {
            public void onOrderLoaded(Order order) { }
            public void onReturnOrderLoaded(ReturnOrder returnOrder) { shown.add(returnOrder); }
            public void onCashEntityLoaded(ReturnCashEntity cashEntity) { }
            public void onRefundStateChanged(boolean success) { shown.add(success); }
            public void onLoadStart() { }
            public void onLoadEnd() { }
            public Context getContext() { return activity; }
        });
        String returnNo = "R20240102000001";
        // The refund is tried only after the return order has reached the view, where it sits at
        // index 0.
        presenter.loadReturnOrder(returnNo);
        Backend.await(() -> shown.size() == 1);
        presenter.refund(10, returnNo);
        Backend.await(() -> shown.size() == 2);
        assertEquals(true, shown.get(1));
        JsonObject stored = backend.server.getStore().find("returnOrders", "returnNo", returnNo);
        // After the first refund of 10 succeeds, the stored return order's status must read 1.
        assertEquals(1, stored.get("status").getAsInt());
        // Repeating the same refund must be reported as a failure through
        // onRefundStateChanged(false).
        presenter.refund(10, returnNo);
        Backend.await(() -> shown.size() == 3);
        assertEquals(false, shown.get(2));
    }
}
