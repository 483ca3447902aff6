/*
 * Registers the shop module's four navigation paths with Navigator; two of the targets are classes
 * named as fragments.
 */
package com.youzan.router;

import com.youzan.cashier.shop.ui.ShopExceedQuotaFragment;
import com.youzan.cashier.shop.ui.ShopVerifyRequestFragment;
import com.youzan.cashier.shop.ui.manager.NewShopActivity;
import com.youzan.cashier.shop.ui.manager.SelectShopMajorActivity;

// 在 Navigator 中注册 shop 模块的本地页面

public final class NavRoutermodule_shop {

    public static final void registerShopNavRoutes() {
        Navigator.addNavRoute("//shop/new", NewShopActivity.class);
        // This path sits under //account although the shop module registers it; it maps to
        // SelectShopMajorActivity.
        Navigator.addNavRoute("//account/shop_select_major", SelectShopMajorActivity.class);
        Navigator.addNavRoute("//shop/exceed_quota", ShopExceedQuotaFragment.class);
        Navigator.addNavRoute("//shop/verify_request", ShopVerifyRequestFragment.class);
    }


}
