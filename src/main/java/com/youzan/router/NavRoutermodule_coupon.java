/*
 * Registers two coupon navigation paths with Navigator, both mapped to the same CouponActivity
 * class.
 */
package com.youzan.router;

import com.youzan.cashier.coupon.ui.CouponActivity;

// 在 Navigator 中注册 coupon 模块的本地页面

public final class NavRoutermodule_coupon {

    public static final void registerCouponNavRoutes() {
        Navigator.addNavRoute("//scrm/coupon/coupon", CouponActivity.class);
        Navigator.addNavRoute("//scrm/coupon/detail", CouponActivity.class);
    }


}
