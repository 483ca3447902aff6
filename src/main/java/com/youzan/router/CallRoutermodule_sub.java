package com.youzan.router;

// 在 Navigator 中注册 sub 模块的本地服务

public final class CallRoutermodule_sub {

    /**
     * The sub module annotates no call routes, so there is nothing to register.
     */
    public static final void registerSubCallRoutes() {
    }


}
