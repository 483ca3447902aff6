package com.youzan.router;

// 在 Navigator 中注册 app 模块的本地服务

public final class CallRouterapp {

    /**
     * The app module annotates no call routes, so there is nothing to register.
     */
    public static final void registerAppCallRoutes() {
    }


}
