package com.youzan.cashierhd;

import com.youzan.cashier.core.base.BaseApplication;
import com.youzan.cashier.support.DeviceManager;
import com.youzan.router.CallRouterapp;
import com.youzan.router.CallRoutermodule_account;
import com.youzan.router.CallRoutermodule_cashier;
import com.youzan.router.CallRoutermodule_device;
import com.youzan.router.CallRoutermodule_goods;
import com.youzan.router.CallRoutermodule_main;
import com.youzan.router.CallRoutermodule_marketing;
import com.youzan.router.CallRoutermodule_member;
import com.youzan.router.CallRoutermodule_message;
import com.youzan.router.CallRoutermodule_order;
import com.youzan.router.CallRoutermodule_scan;
import com.youzan.router.CallRoutermodule_sub;
import com.youzan.router.CallRoutermodule_tablecard;
import com.youzan.router.NavRouterapp;
import com.youzan.router.NavRoutermodule_account;
import com.youzan.router.NavRoutermodule_main;
import com.youzan.router.NavRoutermodule_message;
import com.youzan.router.NavRoutermodule_order;


/**
 * The app's start: BaseApplication holds the application context for the code that reads it
 * through AppHolder (AppHolder.init runs first) and opens the database session; then the routes
 * are registered before any page looks one up.
 */
public class CashierApplication extends BaseApplication {

    @Override
    public void onCreate() {
        super.onCreate();
        DeviceManager.init(this);
        // RouterInit.registerAllRoutes() replaces these once every module's route targets compile;
        // until then the tables that compile are registered in its order.
        CallRouterapp.registerAppCallRoutes();
        NavRouterapp.registerAppNavRoutes();
        CallRoutermodule_account.registerAccountCallRoutes();
        NavRoutermodule_account.registerAccountNavRoutes();
        CallRoutermodule_cashier.registerCashierCallRoutes();
        CallRoutermodule_device.registerDeviceCallRoutes();
        CallRoutermodule_goods.registerGoodsCallRoutes();
        CallRoutermodule_main.registerMainCallRoutes();
        NavRoutermodule_main.registerMainNavRoutes();
        CallRoutermodule_marketing.registerMarketingCallRoutes();
        CallRoutermodule_member.registerMemberCallRoutes();
        CallRoutermodule_message.registerMessageCallRoutes();
        NavRoutermodule_message.registerMessageNavRoutes();
        CallRoutermodule_order.registerOrderCallRoutes();
        NavRoutermodule_order.registerOrderNavRoutes();
        CallRoutermodule_scan.registerScanCallRoutes();
        CallRoutermodule_sub.registerSubCallRoutes();
        CallRoutermodule_tablecard.registerTableCardCallRoutes();
    }
}
