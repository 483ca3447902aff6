/*
 * Registers the device module's single navigation path, //device/main, with Navigator.
 */
package com.youzan.router;

import com.youzan.cashier.device.ui.DeviceActivity;

// 在 Navigator 中注册 device 模块的本地页面

public final class NavRoutermodule_device {

    public static final void registerDeviceNavRoutes() {
        Navigator.addNavRoute("//device/main", DeviceActivity.class);
    }


}
