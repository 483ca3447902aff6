/*
 * Lets the user add a network printer by typing its device number and key. The connect button
 * validates both fields, asks TSFPrinter to build a printer and registers it with DeviceManager.
 * It then posts UpdateDevices so the manage list reloads, and returns to the manage screen. The
 * host activity must be a DeviceActivity, since navigation casts getActivity() to it.
 */
package com.youzan.cashier.device.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;

import com.youzan.cashier.base.BaseFragment;
import com.youzan.cashier.base.utils.ToastUtil;
import com.youzan.cashier.base.widget.item.ListItemEditTextView;
import com.youzan.cashier.core.http.progress.ProgressDialogHandler;
import com.youzan.cashier.core.rxbus.RxBus;
import com.youzan.cashier.core.rxbus.event.UpdateDevices;
import com.youzan.cashier.core.util.DeviceUtil;
import com.youzan.cashier.device.R;
import com.youzan.cashier.support.DeviceManager;
import com.youzan.cashier.support.oem.tsf.TSFBasePrinter;
import com.youzan.cashier.support.oem.tsf.TSFPrinter;

public class ManualPrinterConnectFragment extends BaseFragment {

    ListItemEditTextView deviceNoInput;
    ListItemEditTextView keyInput;

    ProgressDialogHandler progressHandler;
    private Bundle arguments;

    private void bindViews(View rootView) {
        deviceNoInput = (ListItemEditTextView) rootView.findViewById(R.id.manual_input_device_no);
        keyInput = (ListItemEditTextView) rootView.findViewById(R.id.manual_input_key);
        rootView.findViewById(R.id.manual_input_connect_printer).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                connectPrinter();
            }
        });
        rootView.findViewById(R.id.manual_input_cancel_action).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancelInput();
            }
        });
    }

    @Override
    public void onViewCreated(View contentView, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(contentView, savedInstanceState);
        bindViews(contentView);
        // Arguments are kept so cancelInput can pass the same bundle back.
        arguments = getArguments();
        progressHandler = new ProgressDialogHandler(getActivity(), null, true);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.device_activity_manual_input_connect_printer;
    }

    @Override
    public void onVisibilityChanged(boolean visible) {
        super.onVisibilityChanged(visible);
        // Both fields are cleared when the screen is hidden, so a later visit starts empty.
        if (!visible) {
            deviceNoInput.setText("");
            keyInput.setText("");
        }
    }

    void connectPrinter() {
        if (validateInput()) {
            final TSFBasePrinter printer = TSFPrinter.create(deviceNoInput.getText(), keyInput.getText());
            // A null printer from create is reported as an unsupported device.
            if (printer == null) {
                ToastUtil.show(R.string.device_error_not_support_device);
            } else {
                // A null result from register is treated as the printer having been added already.
                if (DeviceManager.getInstance().register(printer) == null) {
                    ToastUtil.show(R.string.device_error_added);
                } else {
                    //刷新设备管理列表
                    RxBus.getInstance().post(new UpdateDevices());
                    ((DeviceActivity) getActivity()).getDeviceView().showDeviceManage();
                    finish();
                }
            }
        }
    }

    void cancelInput() {
        // With a rear camera, the same arguments are handed to showManualInput; without one, the
        // user goes back to the manage list.
        if (DeviceUtil.hasRearCamera()) {
            ((DeviceActivity) getActivity()).getDeviceView().showManualInput(arguments);
        } else {
            ((DeviceActivity) getActivity()).getDeviceView().showDeviceManage();
        }
    }

    /**
     * Checks the device number, then the key. The first empty field gets its toast and false is
     * returned, so at most one toast shows per attempt.
     */
    public boolean validateInput() {
        if (TextUtils.isEmpty(deviceNoInput.getText().toString())) {
            ToastUtil.show(R.string.device_manage_device_name_is_null);
            return false;
        }
        if (TextUtils.isEmpty(keyInput.getText().toString())) {
            ToastUtil.show(R.string.device_manage_device_key_is_null);
            return false;
        }
        return true;
    }
}
