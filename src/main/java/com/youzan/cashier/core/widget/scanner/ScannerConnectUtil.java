package com.youzan.cashier.core.widget.scanner;

import android.content.Context;
import android.content.res.Configuration;
import android.view.InputDevice;

/** A scan gun reports itself as a physical alphabetic keyboard: one is connected when such a device is present. */
public class ScannerConnectUtil {

    private ScannerConnectUtil() {
    }

    public static boolean isScannerConnected(Context context) {
        for (int id : InputDevice.getDeviceIds()) {
            InputDevice device = InputDevice.getDevice(id);
            // Virtual devices, such as the soft keyboard or injected key sources, are skipped. An
            // alphabetic hardware keyboard type is what a scan gun reports.
            if (device != null && !device.isVirtual()
                    && device.getKeyboardType() == InputDevice.KEYBOARD_TYPE_ALPHABETIC) {
                return true;
            }
        }
        // Fallback: the configuration reports a hardware keyboard that is present and not hidden.
        Configuration config = context.getResources().getConfiguration();
        return config.keyboard != Configuration.KEYBOARD_NOKEYS
                && config.hardKeyboardHidden == Configuration.HARDKEYBOARDHIDDEN_NO;
    }
}
