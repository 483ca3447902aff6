package com.youzan.router;

// 在 Navigator 中注册 message 模块的本地页面

public final class NavRoutermodule_message {

    /**
     * The message module annotates no pages, so there is nothing to register.
     */
    public static final void registerMessageNavRoutes() {
    }


}
