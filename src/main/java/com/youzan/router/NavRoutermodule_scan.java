/*
 * Registers the scan module's navigation routes with Navigator: one path for scan input and one
 * for manual input, each with its own class.
 */
package com.youzan.router;

import com.youzan.cashier.scan.ui.ScanInputActivity;
import com.youzan.cashier.scan.ui.ScanInputManualActivity;

// 在 Navigator 中注册 scan 模块的本地页面

public final class NavRoutermodule_scan {

    public static final void registerScanNavRoutes() {
        Navigator.addNavRoute("//scan/input", ScanInputActivity.class);
        Navigator.addNavRoute("//scan/manual_input", ScanInputManualActivity.class);
    }


}
