package com.youzan.router;

// 在 Navigator 中注册 cashier 模块的本地服务

public final class CallRoutermodule_cashier {

    /**
     * The cashier module annotates no call routes, so there is nothing to register.
     */
    public static final void registerCashierCallRoutes() {
    }


}
