package com.youzan.router;

// 在 Navigator 中注册 app 模块的本地页面

public final class NavRouterapp {

    /**
     * The app module annotates no pages, so there is nothing to register.
     */
    public static final void registerAppNavRoutes() {
    }


}
