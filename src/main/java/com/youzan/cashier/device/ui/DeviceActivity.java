/*
 * Hosts device management as a tab-layout screen with a menu fragment and a detail area that
 * starts on device selection. The fragments navigate through the IDeviceView returned by
 * getDeviceView: showManualInput opens ConnectDeviceFragment, showQrConnect opens
 * ManualPrinterConnectFragment and showBluetoothConnect opens ConnectBTDeviceFragment, each
 * passing its bundle as arguments.
 */
package com.youzan.cashier.device.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.youzan.cashier.base.IPresenter;
import com.youzan.cashier.core.base.AbsTabLayoutActivity;
import com.youzan.cashier.device.R;
import com.youzan.router.annotation.Nav;

@Nav("//device/main")
public class DeviceActivity extends AbsTabLayoutActivity {

    private IDeviceView deviceView;

    @Override
    protected IPresenter createPresenter() {
        // The view callbacks are built here as a side effect; the method itself returns no
        // presenter.
        deviceView = new IDeviceView() {

            @Override
            public void showDeviceManage() {
                addDetailFragment(SelectDeviceFragment.class, null);
            }

            @Override
            public void showManualInput(Bundle bundle) {
                addDetailFragment(ConnectDeviceFragment.class, bundle);
            }

            @Override
            public void showQrConnect(Bundle bundle) {
                addDetailFragment(ManualPrinterConnectFragment.class, bundle);
            }

            @Override
            public void showBluetoothConnect(Bundle bundle) {
                addDetailFragment(ConnectBTDeviceFragment.class, bundle);
            }
        };
        return null;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);
        setTitle(R.string.device_manage_title);
        addMenuFragment(DeviceManageFragment.class, null);
        // The detail area opens on SelectDeviceFragment, the same screen showDeviceManage returns
        // to.
        addDetailFragment(SelectDeviceFragment.class, null);
    }

    public IDeviceView getDeviceView() {
        return deviceView;
    }
}
