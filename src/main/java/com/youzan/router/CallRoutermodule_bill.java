/*
 * Registers the bill module's call routes with Navigator, each mapping a string key to a
 * MethodHolder built from the same method name, an array of argument types and a RemoteApi class.
 */
package com.youzan.router;

import com.youzan.cashier.bill.RemoteApi;

// 在 Navigator 中注册 bill 模块的本地服务

public final class CallRoutermodule_bill {

    public static final void registerBillCallRoutes() {
        Navigator.addCallRoute("getBillOrderFragment", new MethodHolder("getBillOrderFragment", new Class[]{}, RemoteApi.class));
        Navigator.addCallRoute("getFastReturnFragment", new MethodHolder("getFastReturnFragment", new Class[]{}, RemoteApi.class));
        Navigator.addCallRoute("getBillRefundSelectTypeFragment", new MethodHolder("getBillRefundSelectTypeFragment", new Class[]{}, RemoteApi.class));
        Navigator.addCallRoute("getBillReturnedFragment", new MethodHolder("getBillReturnedFragment", new Class[]{}, RemoteApi.class));
        Navigator.addCallRoute("getBillRefundSuccessFragment", new MethodHolder("getBillRefundSuccessFragment", new Class[]{}, RemoteApi.class));
        Navigator.addCallRoute("getBillRefundMenuFragment", new MethodHolder("getBillRefundMenuFragment", new Class[]{}, RemoteApi.class));
        // The six fragment getters above take no arguments and use the imported RemoteApi.
        // grantAuth instead takes one String and is bound to the RemoteApi in the common
        // subpackage, written fully qualified.
        Navigator.addCallRoute("grantAuth", new MethodHolder("grantAuth", new Class[]{String.class}, com.youzan.cashier.bill.common.RemoteApi.class));
    }


}
