/*
 * Registers the marketing module's single navigation path, //marketing/main, with Navigator.
 */
package com.youzan.router;

import com.youzan.cashier.marketing.ui.MarketingMainActivity;

// 在 Navigator 中注册 marketing 模块的本地页面

public final class NavRoutermodule_marketing {

    public static final void registerMarketingNavRoutes() {
        Navigator.addNavRoute("//marketing/main", MarketingMainActivity.class);
    }


}
