/*
 * Registers the order module's navigation routes, mapping the //kaidan/payment and
 * //verification/verify paths to their payment-package target classes.
 */
package com.youzan.router;

import com.youzan.cashier.order.payment.ui.PaymentActivity;
import com.youzan.cashier.order.payment.ui.VerifySendGoodsActivity;

// 在 Navigator 中注册 order 模块的本地页面

public final class NavRoutermodule_order {

    public static final void registerOrderNavRoutes() {
        Navigator.addNavRoute("//kaidan/payment", PaymentActivity.class);
        Navigator.addNavRoute("//verification/verify", VerifySendGoodsActivity.class);
    }


}
