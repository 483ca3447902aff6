package com.youzan.cashier.core;

import android.os.Build;
import android.provider.Settings;

import com.youzan.cashier.base.AppHolder;
import com.youzan.cashier.support.utils.DeviceUtil;

/** Facts about this cashier device that requests and orders carry. */
public class AppDelegate {

    /**
     * An eager singleton with no state of its own; every call reads the device afresh.
     */
    private static final AppDelegate INSTANCE = new AppDelegate();

    private AppDelegate() {
    }

    public static AppDelegate getInstance() {
        return INSTANCE;
    }

    /** The device's stable id (Android id), sent as the device of orders and requests. */
    public String getDeviceInfo() {
        String id = Settings.Secure.getString(AppHolder.getInstance().getContext().getContentResolver(),
                Settings.Secure.ANDROID_ID);
        // When the Android id is missing the model name is used instead, and devices of the same
        // model share it.
        return id == null ? Build.MODEL : id;
    }

    /** The hardware serial number shown to the user when opening card payment. */
    public String getSerialNumber() {
        return Build.SERIAL;
    }

    /** The kind of paying device: "pos" for a POS terminal, else "pad". */
    public String getPayType() {
        return DeviceUtil.isPosDevice() ? "pos" : "pad";
    }
}
