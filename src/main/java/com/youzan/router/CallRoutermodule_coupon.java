/*
 * Registers the coupon module's call routes with Navigator, pairing each key with a method name,
 * its argument types and the RemoteApi class that holds it. The two fragment getters use the
 * imported RemoteApi; the rest use the one in the common subpackage.
 */
package com.youzan.router;

import com.youzan.cashier.coupon.RemoteApi;

import java.util.List;

// 在 Navigator 中注册 coupon 模块的本地服务

public final class CallRoutermodule_coupon {

    public static final void registerCouponCallRoutes() {
        Navigator.addCallRoute("getScanCouponFragment", new MethodHolder("getScanCouponFragment", new Class[]{}, RemoteApi.class));
        Navigator.addCallRoute("getSelectCouponFragment", new MethodHolder("getSelectCouponFragment", new Class[]{}, RemoteApi.class));
        // From here on, every entry targets the common-subpackage RemoteApi rather than the
        // imported one. getCouponsDetail takes a single List.
        Navigator.addCallRoute("getCouponsDetail", new MethodHolder("getCouponsDetail", new Class[]{List.class}, com.youzan.cashier.coupon.common.RemoteApi.class));
        // getCouponList and getCouponQRCode below share the same three-int signature, with
        // int.class naming the primitive type rather than Integer.
        Navigator.addCallRoute("getCouponList", new MethodHolder("getCouponList", new Class[]{int.class, int.class, int.class}, com.youzan.cashier.coupon.common.RemoteApi.class));
        Navigator.addCallRoute("getMemberCouponList", new MethodHolder("getMemberCouponList", new Class[]{String.class}, com.youzan.cashier.coupon.common.RemoteApi.class));
        Navigator.addCallRoute("getMemberAvailableCouponList", new MethodHolder("getMemberAvailableCouponList", new Class[]{String.class}, com.youzan.cashier.coupon.common.RemoteApi.class));
        Navigator.addCallRoute("getUserCouponByScanCode", new MethodHolder("getUserCouponByScanCode", new Class[]{String.class}, com.youzan.cashier.coupon.common.RemoteApi.class));
        Navigator.addCallRoute("getCouponQRCode", new MethodHolder("getCouponQRCode", new Class[]{int.class, int.class, int.class}, com.youzan.cashier.coupon.common.RemoteApi.class));
    }


}
