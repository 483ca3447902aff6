/*
 * Registers the message module's one page: the route //message/detail opens MessageActivity.
 */
package com.youzan.router;

import com.youzan.cashier.message.ui.MessageActivity;

// 在 Navigator 中注册 message 模块的本地页面

public final class NavRoutermodule_message {

    public static final void registerMessageNavRoutes() {
        Navigator.addNavRoute("//message/detail", MessageActivity.class);
    }


}
