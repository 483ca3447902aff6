/*
 * Registers the tablecard module's navigation routes under the //deskcard prefix; the table_card
 * and detail paths share TableCardActivity.
 */
package com.youzan.router;

import com.youzan.cashier.tablecard.ui.BindTableCardActivity;
import com.youzan.cashier.tablecard.ui.TableCardActivity;

// 在 Navigator 中注册 tablecard 模块的本地页面

public final class NavRoutermodule_tablecard {

    public static final void registerTableCardNavRoutes() {
        Navigator.addNavRoute("//deskcard/bind", BindTableCardActivity.class);
        Navigator.addNavRoute("//deskcard/table_card", TableCardActivity.class);
        Navigator.addNavRoute("//deskcard/detail", TableCardActivity.class);
    }


}
