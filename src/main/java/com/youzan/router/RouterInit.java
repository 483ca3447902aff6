/*
 * Runs every route registrar in one pass, so Navigator's tables are filled from a single entry
 * point. The app goes first, then each module in alphabetical order from account to tablecard, and
 * for each one the call-route registrar runs before the nav-route registrar.
 */
package com.youzan.router;

public final class RouterInit {
    /**
     * No flag guards against a second call, so calling this again repeats every registration. It
     * returns nothing and keeps no state of its own.
     */
    public static final void registerAllRoutes() {
        CallRouterapp.registerAppCallRoutes();

        NavRouterapp.registerAppNavRoutes();

        // Each module contributes a matched Call and Nav pair. A new module needs both lines added
        // here, or its routes are never registered through this method.
        CallRoutermodule_account.registerAccountCallRoutes();

        NavRoutermodule_account.registerAccountNavRoutes();

        CallRoutermodule_bill.registerBillCallRoutes();

        NavRoutermodule_bill.registerBillNavRoutes();

        CallRoutermodule_cashier.registerCashierCallRoutes();

        NavRoutermodule_cashier.registerCashierNavRoutes();

        CallRoutermodule_coupon.registerCouponCallRoutes();

        NavRoutermodule_coupon.registerCouponNavRoutes();

        CallRoutermodule_device.registerDeviceCallRoutes();

        NavRoutermodule_device.registerDeviceNavRoutes();

        CallRoutermodule_goods.registerGoodsCallRoutes();

        NavRoutermodule_goods.registerGoodsNavRoutes();

        CallRoutermodule_main.registerMainCallRoutes();

        NavRoutermodule_main.registerMainNavRoutes();

        CallRoutermodule_marketing.registerMarketingCallRoutes();

        NavRoutermodule_marketing.registerMarketingNavRoutes();

        CallRoutermodule_member.registerMemberCallRoutes();

        NavRoutermodule_member.registerMemberNavRoutes();

        CallRoutermodule_message.registerMessageCallRoutes();

        NavRoutermodule_message.registerMessageNavRoutes();

        CallRoutermodule_order.registerOrderCallRoutes();

        NavRoutermodule_order.registerOrderNavRoutes();

        CallRoutermodule_scan.registerScanCallRoutes();

        NavRoutermodule_scan.registerScanNavRoutes();

        CallRoutermodule_shop.registerShopCallRoutes();

        NavRoutermodule_shop.registerShopNavRoutes();

        CallRoutermodule_sub.registerSubCallRoutes();

        NavRoutermodule_sub.registerSubNavRoutes();

        CallRoutermodule_tablecard.registerTableCardCallRoutes();

        NavRoutermodule_tablecard.registerTableCardNavRoutes();

    }

}
