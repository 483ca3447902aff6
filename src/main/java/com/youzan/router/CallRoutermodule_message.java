package com.youzan.router;

// 在 Navigator 中注册 message 模块的本地服务

public final class CallRoutermodule_message {

    /**
     * The message module annotates no call routes, so there is nothing to register.
     */
    public static final void registerMessageCallRoutes() {
    }


}
