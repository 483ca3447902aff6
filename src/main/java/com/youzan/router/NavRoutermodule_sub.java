/*
 * Registers the sub module's navigation routes; the //sub/inner/comm key maps to SubComm, a class
 * outside the ui package.
 */
package com.youzan.router;

import com.youzan.cashier.sub.comm.SubComm;
import com.youzan.cashier.sub.ui.SubActionActivity;

// 在 Navigator 中注册 sub 模块的本地页面

public final class NavRoutermodule_sub {

    public static final void registerSubNavRoutes() {
        Navigator.addNavRoute("//sub/inner/comm", SubComm.class);
        Navigator.addNavRoute("//sub/main", SubActionActivity.class);
    }


}
