/*
 * Registers the order module's call routes with Navigator: three single-String lookups on the
 * imported common-subpackage RemoteApi and one fragment getter.
 */
package com.youzan.router;

import com.youzan.cashier.order.common.RemoteApi;

// 在 Navigator 中注册 order 模块的本地服务

public final class CallRoutermodule_order {

    public static final void registerOrderCallRoutes() {
        Navigator.addCallRoute("getOrderByWeChatNo", new MethodHolder("getOrderByWeChatNo", new Class[]{String.class}, RemoteApi.class));
        Navigator.addCallRoute("getOrderByOrderNo", new MethodHolder("getOrderByOrderNo", new Class[]{String.class}, RemoteApi.class));
        Navigator.addCallRoute("getVerifySendGoodsDetail", new MethodHolder("getVerifySendGoodsDetail", new Class[]{String.class}, RemoteApi.class));
        // The only no-argument entry, and the only one bound to the module's own RemoteApi rather
        // than the imported one.
        Navigator.addCallRoute("getSelectValueCardFragment", new MethodHolder("getSelectValueCardFragment", new Class[]{}, com.youzan.cashier.order.RemoteApi.class));
    }


}
