/*
 * Registers the main module's navigation routes with Navigator, mapping fifteen path keys to
 * target classes. Most keys use the double-slash form, two are scheme-prefixed keys ending in an
 * asterisk, and several paths share a target.
 */
package com.youzan.router;

import com.youzan.cashier.main.WebCreateFragment;
import com.youzan.cashier.main.activities.ui.ActivitiesActivity;
import com.youzan.cashier.main.common.ui.HandOverActivity;
import com.youzan.cashier.main.common.ui.SimpleWebViewActivity;
import com.youzan.cashier.main.mine.ui.MineActivity;
import com.youzan.cashier.main.navigation.ui.MainActivity;
import com.youzan.cashier.main.prepay.ui.PrepayActivity;
import com.youzan.cashier.main.prepay.ui.RechargeResultActivity;
import com.youzan.cashier.main.recharge.ui.RechargeActivity;
import com.youzan.cashier.main.recharge.ui.RechargeDetailActivity;
import com.youzan.cashier.main.setting.ui.SettingActivity;
import com.youzan.cashier.main.withdraw.ui.WithdrawActivity;
import com.youzan.cashier.main.withdraw.ui.WithdrawRecordDetailFragment;

// 在 Navigator 中注册 main 模块的本地页面

public final class NavRoutermodule_main {

    public static final void registerMainNavRoutes() {
        // Both hand-over paths, detail and list, are registered with the same HandOverActivity
        // class.
        Navigator.addNavRoute("//home/hand_over/detail", HandOverActivity.class);
        Navigator.addNavRoute("//home/hand_over/list", HandOverActivity.class);
        Navigator.addNavRoute("http://*", SimpleWebViewActivity.class);
        Navigator.addNavRoute("https://*", SimpleWebViewActivity.class);
        Navigator.addNavRoute("//home/activities", ActivitiesActivity.class);
        Navigator.addNavRoute("//mine/mine", MineActivity.class);
        Navigator.addNavRoute("//home/main", MainActivity.class);
        Navigator.addNavRoute("//valuecard/prepay", PrepayActivity.class);
        Navigator.addNavRoute("//valuecard/recharge_result", RechargeResultActivity.class);
        Navigator.addNavRoute("//recharge/recharge", RechargeActivity.class);
        Navigator.addNavRoute("//recharge/recharge_detail", RechargeDetailActivity.class);
        Navigator.addNavRoute("//home/cash_settings", SettingActivity.class);
        // //web/create and //withdraw/detail map to classes named as fragments rather than
        // activities, the same mix seen in the bill and shop route tables.
        Navigator.addNavRoute("//web/create", WebCreateFragment.class);
        Navigator.addNavRoute("//withdraw/main", WithdrawActivity.class);
        Navigator.addNavRoute("//withdraw/detail", WithdrawRecordDetailFragment.class);
    }


}
