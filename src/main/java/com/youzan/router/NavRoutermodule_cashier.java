/*
 * Registers the cashier module's two navigation routes with Navigator, mapping //cashier/mgr and
 * //cashier/select each to its own target class.
 */
package com.youzan.router;

import com.youzan.cashier.cashier.ui.CashierMgrActivity;
import com.youzan.cashier.cashier.ui.CashierSelectActivity;

// 在 Navigator 中注册 cashier 模块的本地页面

public final class NavRoutermodule_cashier {

    public static final void registerCashierNavRoutes() {
        Navigator.addNavRoute("//cashier/mgr", CashierMgrActivity.class);
        Navigator.addNavRoute("//cashier/select", CashierSelectActivity.class);
    }


}
