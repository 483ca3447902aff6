package com.youzan.cashier.scan.common.router.actions;

import android.content.Context;


/** A device's code: the device screen to bind it. */
public class DeviceBindAction extends AbsAction {

    public DeviceBindAction(Context context) {
        super(context);
    }

    @Override
    public String getRouterPath() {
        return SCHEME + "device/bind";
    }

    @Override
    protected String getTargetPath() {
        // Binding happens on the device main page, which receives the code's query.
        return "//device/main";
    }
}
