/*
 * Registers the account module's navigation routes with Navigator, mapping the login path and the
 * dialog path each to one target class.
 */
package com.youzan.router;

import com.youzan.cashier.account.common.ui.ProxyActivity;
import com.youzan.cashier.account.ui.LoginActivity;

// 在 Navigator 中注册 account 模块的本地页面

public final class NavRoutermodule_account {

    public static final void registerAccountNavRoutes() {
        Navigator.addNavRoute("//account/login", LoginActivity.class);
        Navigator.addNavRoute("//account/dialog", ProxyActivity.class);
    }


}
