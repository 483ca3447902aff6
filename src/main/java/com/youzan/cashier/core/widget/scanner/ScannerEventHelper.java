/*
 * Watches input devices for a physical, non-virtual keyboard whose key type is alphabetic, and
 * reports its arrival or loss to one listener through onKeyboardConnectChanged. Only on POS
 * devices does the constructor scan the present devices and register with InputManager for later
 * changes. On any device, configuration changes forwarded to handleKeyboardHiddenChange also
 * report the connect state. The owning widgets call unregisterListener and clearListener when
 * detached.
 */
package com.youzan.cashier.core.widget.scanner;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Configuration;
import android.hardware.input.InputManager;
import android.os.Build;
import android.view.InputDevice;

@TargetApi(16)
public class ScannerEventHelper implements InputManager.InputDeviceListener {
    private OnPhysicalKeyboardConntectListener listener;
    private InputManager inputManager;
    private Context context;
    /**
     * Id of the last matching keyboard seen; onInputDeviceRemoved acts only on this id and sets it
     * to -1 once removed.
     */
    private int deviceId = 0;

    public ScannerEventHelper(OnPhysicalKeyboardConntectListener onStateChangeListener, Context context) {
        listener = onStateChangeListener;
        this.context = context;
        if (com.youzan.cashier.support.utils.DeviceUtil.isPosDevice()) {
            scanForKeyboard();
        }
    }

    /**
     * Does nothing below API 16. Registers only once, since inputManager stays set after the first
     * call, then records the first matching device present without notifying the listener.
     */
    private void scanForKeyboard() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            return;
        }
        if (inputManager == null) {
            inputManager = (InputManager) context.getSystemService(Context.INPUT_SERVICE);
            inputManager.registerInputDeviceListener(this, null);
        }
        int[] devices = InputDevice.getDeviceIds();
        for (int i = 0; i < devices.length; i++) {
            InputDevice device = InputDevice.getDevice(devices[i]);
            if (device != null && !device.isVirtual() && device.getKeyboardType() == InputDevice.KEYBOARD_TYPE_ALPHABETIC) {
                deviceId = device.getId();
                break;
            }
        }
    }

    public void unregisterListener() {
        if (inputManager != null) {
            inputManager.unregisterInputDeviceListener(this);
        }
    }

    /**
     * Values other than NO and YES, such as UNDEFINED, are ignored.
     */
    public void handleKeyboardHiddenChange(Configuration newConfig) {
        if (newConfig.hardKeyboardHidden == Configuration.HARDKEYBOARDHIDDEN_NO) {
            if (listener != null) {
                listener.onKeyboardConnectChanged(true);
            }
        } else if (newConfig.hardKeyboardHidden == Configuration.HARDKEYBOARDHIDDEN_YES) {
            if (listener != null) {
                listener.onKeyboardConnectChanged(false);
            }
        }
    }

    public void clearListener() {
        listener = null;
    }

    @Override
    public void onInputDeviceAdded(int deviceId) {
        InputDevice device = InputDevice.getDevice(deviceId);
        if (device != null && !device.isVirtual() && device.getKeyboardType() == InputDevice.KEYBOARD_TYPE_ALPHABETIC) {
            this.deviceId = deviceId;
            if (listener != null) {
                listener.onKeyboardConnectChanged(true);
            }
        }
    }

    @Override
    public void onInputDeviceChanged(int deviceId) {

    }

    /**
     * If ScannerConnectUtil still reports a scanner, the listener is not told of the loss; POS
     * devices rescan for another keyboard instead.
     */
    @Override
    public void onInputDeviceRemoved(int deviceId) {
        if (deviceId == this.deviceId) {
            this.deviceId = -1;
            if (listener != null) {
                if (ScannerConnectUtil.isScannerConnected(context)) {
                    if (com.youzan.cashier.support.utils.DeviceUtil.isPosDevice()) {
                        scanForKeyboard();
                    }
                } else {
                    listener.onKeyboardConnectChanged(false);
                }
            }
        }
    }
    public interface OnPhysicalKeyboardConntectListener {

        void onKeyboardConnectChanged(boolean connected);
    }
}
