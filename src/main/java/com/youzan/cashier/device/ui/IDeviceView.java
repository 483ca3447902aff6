/*
 * Navigation between the device manage, manual input, QR connect and Bluetooth connect screens.
 */
package com.youzan.cashier.device.ui;

import android.os.Bundle;

public interface IDeviceView {
    void showDeviceManage();

    void showManualInput(Bundle bundle);

    void showQrConnect(Bundle bundle);

    void showBluetoothConnect(Bundle bundle);
}
