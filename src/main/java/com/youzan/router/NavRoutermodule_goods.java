/*
 * Registers the goods module's navigation routes; both the management path and the create path map
 * to GoodsMgtActivity.
 */
package com.youzan.router;

import com.youzan.cashier.goods.ui.GoodsMgtActivity;

// 在 Navigator 中注册 goods 模块的本地页面

public final class NavRoutermodule_goods {

    public static final void registerGoodsNavRoutes() {
        Navigator.addNavRoute("//goods/mgt", GoodsMgtActivity.class);
        Navigator.addNavRoute("//goods/create", GoodsMgtActivity.class);
    }


}
