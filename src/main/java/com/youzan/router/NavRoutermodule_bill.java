/*
 * Registers the bill module's navigation routes with Navigator, mapping five path keys to target
 * classes.
 */
package com.youzan.router;

import com.youzan.cashier.bill.refund.ui.RefundActivity;
import com.youzan.cashier.bill.ui.BillActivity;
import com.youzan.cashier.bill.ui.BillOrderFragment;
import com.youzan.cashier.bill.ui.BillRefundSuccessActivity;
import com.youzan.cashier.bill.ui.IncomeActivity;

// 在 Navigator 中注册 bill 模块的本地页面

public final class NavRoutermodule_bill {

    public static final void registerBillNavRoutes() {
        Navigator.addNavRoute("//refund/refund", RefundActivity.class);
        Navigator.addNavRoute("//bill/list", BillActivity.class);
        // The detail path is the one target here whose class name ends in Fragment. The refund and
        // revenue keys sit outside the //bill prefix although this module registers them.
        Navigator.addNavRoute("//bill/detail", BillOrderFragment.class);
        Navigator.addNavRoute("//bill/return/success", BillRefundSuccessActivity.class);
        Navigator.addNavRoute("//revenue/summary", IncomeActivity.class);
    }


}
