/*
 * Lets the user pick a Bluetooth device for the device type passed in arguments, pair it if
 * needed, and register a matching printer or scale driver with DeviceManager. On view creation it
 * reads the ThirdDeviceEntity argument, builds the list adapter and asks for coarse location
 * permission; once the permission is held, restartSearch lists bonded devices, then asks to turn
 * Bluetooth on if it is off and starts discovery. A discovery receiver adds unseen devices by
 * address, and a bond receiver waits for pairing to finish before connecting. The addresses and
 * devices lists grow together and drive deduplication and the empty view.
 */
package com.youzan.cashier.device.ui;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.youzan.cashier.base.BaseFragment;
import com.youzan.cashier.base.utils.DialogUtil;
import com.youzan.cashier.base.utils.StringUtil;
import com.youzan.cashier.base.utils.ToastUtil;
import com.youzan.cashier.core.http.entity.ThirdDeviceEntity;
import com.youzan.cashier.core.http.progress.ProgressCancelListener;
import com.youzan.cashier.core.http.progress.ProgressDialogHandler;
import com.youzan.cashier.core.rxbus.RxBus;
import com.youzan.cashier.core.rxbus.event.UpdateDevices;
import com.youzan.cashier.device.R;
import com.youzan.cashier.support.DeviceManager;
import com.youzan.cashier.support.core.BTConnection;
import com.youzan.cashier.support.core.IPrinter;
import com.youzan.cashier.support.oem.autoda.AutoDaWeightDevice;
import com.youzan.cashier.support.oem.iprt.IprtPrinter;
import com.youzan.cashier.support.oem.sprt.Sprt58Printer;
import com.youzan.cashier.support.oem.sprt.Sprt80Printer;
import com.youzan.cashier.support.oem.sprt.SprtTL21Printer;
import com.youzan.mobile.zanpermissions.AfterPermissionGranted;
import com.youzan.mobile.zanpermissions.PermissionCallbacks;
import com.youzan.mobile.zanpermissions.ZanPermissions;
import com.youzan.titan.QuickAdapter;
import com.youzan.titan.TitanRecyclerView;
import com.youzan.titan.holder.AutoViewHolder;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class ConnectBTDeviceFragment extends BaseFragment implements PermissionCallbacks {

    /**
     * Renders the devices list; every change to that list is followed by notifyDataSetChanged.
     */
    private QuickAdapter<BluetoothDevice> deviceAdapter;
    private BluetoothAdapter bluetoothAdapter;
    TitanRecyclerView btDeviceList;
    /**
     * Holds the address of each entry in devices, in the same order, so it serves both for the
     * duplicate check and the empty check.
     */
    List<String> addresses = new ArrayList<>();
    /**
     * The device whose pairing is awaited; set by registerBondReceiver and compared against each
     * bond broadcast.
     */
    private BluetoothDevice selectedDevice;
    List<BluetoothDevice> devices = new ArrayList<>();
    /**
     * Dismissed when a bond attempt ends in either the bonded or the unbonded state.
     */
    private ProgressDialogHandler progressHandler;

    /**
     * Disabled with the in-progress label while a search runs; re-enabled when discovery finishes
     * or the user refuses to turn Bluetooth on.
     */
    private void updateSearchButton(boolean enabled) {
        searchDevicesText.setEnabled(enabled);
        searchDevicesText.setText(enabled ? R.string.device_manage_bt_search : R.string.device_manage_bt_search_ing);
    }

    private void initBluetooth() {
        // Null on hardware without Bluetooth; requestBluetoothEnable and startDiscovery check for
        // that.
        bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        progressHandler = new ProgressDialogHandler(getActivity(), new ProgressCancelListener() {

            @Override
            public void onCancelProgress() {
                // Cancelling only hides the dialog; no search or bond is stopped.
                progressHandler.dismissProgressDialog();
            }
        }, true);
        // The adapter wraps the same devices list instance, so clearing or adding to that list and
        // notifying is enough to refresh the screen.
        deviceAdapter = new QuickAdapter<BluetoothDevice>(R.layout.device_layout_device_bt_list_item, devices) {

            @Override
            public void convert(AutoViewHolder holder, int position, final BluetoothDevice device) {
                super.convert(holder, position, device);
                final ProgressBar progressBar = (ProgressBar) holder.getView(R.id.item_device_progressbar);
                TextView tvNo = holder.getTextView(R.id.item_device_name);
                holder.getImageView(R.id.item_device_icon);
                Button connectButton = holder.getButton(R.id.item_device_action);
                // A bonded device offers connect, any other bond state offers pairing.
                connectButton.setText(getString((device.getBondState() == BluetoothDevice.BOND_BONDED)
                        ? R.string.device_printer_connect
                        : R.string.device_printer_boned));
                connectButton.setSelected(true);
                progressBar.setVisibility(View.GONE);
                connectButton.setVisibility(View.VISIBLE);

                int state = device.getBondState();
                // An empty or missing name falls back to the hardware address.
                String name = StringUtil.isEmpty(device.getName())
                        ? device.getAddress() : device.getName();
                if (BluetoothDevice.BOND_BONDED == state) {
                    tvNo.setText(String.format(getString(R.string.device_printer_bt_bonded), name));
                } else {
                    tvNo.setText(name);
                }
                connectButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The bond state is read again at click time, so a device that paired
                        // after the row was drawn connects directly instead of showing the dialog.
                        if (BluetoothDevice.BOND_BONDED == device.getBondState()) {
                            connectDevice(device);
                        } else {
                            showBondDialog(device);
                        }
                    }
                });
            }
        };
        this.btDeviceList.setLayoutManager(new LinearLayoutManager(getContext()));
        this.btDeviceList.setAdapter(deviceAdapter);
        this.btDeviceList.setHasMore(false);
    }

    private void updateEmptyView() {
        // Checks addresses rather than devices; both always hold the same number of entries.
        if (addresses.size() == 0) {
            emptyView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.GONE);
        }
    }

    private void restartSearch() {
        // Both lists are cleared, bonded devices are listed first, then the empty view and button
        // are updated before discovery starts; with two bonded devices the list shows two rows,
        // the empty view hides and the button stays disabled until discovery finishes.
        addresses.clear();
        devices.clear();
        loadBondedDevices();
        updateEmptyView();
        updateSearchButton(false);
        startSearch();
    }

    private void loadBondedDevices() {
        // Added without a duplicate check because the lists were just cleared; their addresses
        // then make onDeviceFound skip them when discovery reports them again.
        for (BluetoothDevice pairedDevice : bluetoothAdapter.getBondedDevices()) {
            devices.add(pairedDevice);
            addresses.add(pairedDevice.getAddress());
        }
        deviceAdapter.notifyDataSetChanged();
    }

    private void showBondDialog(final BluetoothDevice device) {
        DialogUtil.showDialog(getActivity(), getString(R.string.tip), getString(R.string.device_manage_bt_bond_tips),
                getString(R.string.go_on), getString(R.string.cancel),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        try {
                            // createBond is called by reflection; any failure is only logged, and
                            // the bond receiver is registered only after the call returns
                            // normally.
                            Method createBond = BluetoothDevice.class.getMethod("createBond");
                            createBond.invoke(device);
                            registerBondReceiver(device);
                        } catch (NoSuchMethodException e) {
                            e.printStackTrace();
                        } catch (InvocationTargetException e) {
                            e.printStackTrace();
                        } catch (IllegalAccessException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // do nothing
                    }
                }, true
        );
    }

    private ThirdDeviceEntity deviceEntity;

    @Override
    protected int getLayoutId() {
        return R.layout.device_fragment_bt_printer;
    }

    private void initViews(View rootView) {
        btDeviceList = (TitanRecyclerView) rootView.findViewById(R.id.bt_device_list);
        emptyView = (RelativeLayout) rootView.findViewById(R.id.empty_view);
        searchDevicesText = (TextView) rootView.findViewById(R.id.search_devices_tv);
        rootView.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onCloseClick();
            }
        });
        rootView.findViewById(R.id.search_devices_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSearchClick();
            }
        });
    }

    TextView searchDevicesText;
    RelativeLayout emptyView;

    /**
     * 注册绑定广播
     *
     * @param device
     */
    private void registerBondReceiver(BluetoothDevice device) {
        // Must be set before registering, since the receiver ignores broadcasts while no device is
        // selected.
        this.selectedDevice = device;
        IntentFilter bondStateFilter = new IntentFilter(BluetoothDevice.ACTION_BOND_STATE_CHANGED);
        getContext().registerReceiver(bondStateReceiver, bondStateFilter);
    }

    @Override
    public void onViewCreated(View rootView, @Nullable Bundle b) {
        super.onViewCreated(rootView, b);
        initViews(rootView);
        try {
            // A missing arguments bundle throws NullPointerException here, which is turned into an
            // error toast and finish().
            deviceEntity = (ThirdDeviceEntity) getArguments().getParcelable("DEVICE_ENTITY");
        } catch (NullPointerException exception) {
            ToastUtil.show(R.string.intent_error);
            finish();
        }
        initBluetooth();
        // This permission step is what starts the first search.
        requestLocationPermission();
    }

    private BroadcastReceiver bondStateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String stateChangedAction = BluetoothDevice.ACTION_BOND_STATE_CHANGED;
            if (stateChangedAction.equals(intent.getAction()) && selectedDevice != null) {
                BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                // Bond changes of any other device are ignored.
                if (selectedDevice.equals(device)) {
                    switch (device.getBondState()) {
                        case BluetoothDevice.BOND_BONDED:
                            // Bonded and none are final states, so the receiver unregisters
                            // itself; bonding keeps it listening.
                            getContext().unregisterReceiver(bondStateReceiver);
                            progressHandler.dismissProgressDialog();
                            connectDevice(selectedDevice);
                            break;

                        case BluetoothDevice.BOND_BONDING:
                            break;

                        case BluetoothDevice.BOND_NONE:
                            progressHandler.dismissProgressDialog();
                            getContext().unregisterReceiver(bondStateReceiver);
                            break;
                        default:
                    }
                }
            }
        }
    };

    private void connectDevice(BluetoothDevice device) {
        // The type code picks the driver family; within type 20 the paper width picks the model.
        // An unknown type or width registers nothing, but the device list is still refreshed and
        // the screen still closes.
        switch (deviceEntity.type) {
            case 20:
                if (deviceEntity.pagerType == IPrinter.PagerType.PAGER_WIDTH_58) {
                    DeviceManager.getInstance().register(new Sprt58Printer(
                            new BTConnection(device.getAddress())));
                } else if (deviceEntity.pagerType == IPrinter.PagerType.PAGER_WIDTH_80) {
                    DeviceManager.getInstance().register(new Sprt80Printer(
                            new BTConnection(device.getAddress())));
                } else if (deviceEntity.pagerType == IPrinter.PagerType.PAGER_WIDTH_48) {
                    // Only the 48 mm model passes a second argument, 1, to its connection.
                    DeviceManager.getInstance().register(new SprtTL21Printer(
                            new BTConnection(device.getAddress(), 1)));
                }
                break;
            case 30:
                // This driver receives the paper width itself instead of being chosen by it.
                DeviceManager.getInstance().register(new IprtPrinter(
                        new BTConnection(device.getAddress()), deviceEntity.pagerType));
                break;
            case 40:
                DeviceManager.getInstance().register(new AutoDaWeightDevice(
                        new BTConnection(device.getAddress())));
                break;
            default:
                break;
        }
        // Tells UpdateDevices subscribers to reload, then returns to the device management view.
        RxBus.getInstance().post(new UpdateDevices());
        ((DeviceActivity) getActivity()).getDeviceView().showDeviceManage();
        finish();
    }

    @Override
    public void onDestroyView() {
        // Unregistering a receiver that is not registered throws IllegalArgumentException; each
        // step is caught on its own so one failure cannot skip the other or super.onDestroyView.
        try {
            stopDiscovery();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
        try {
            getActivity().unregisterReceiver(bondStateReceiver);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
        super.onDestroyView();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
        // Code 10 is the request sent by requestBluetoothEnable; OK starts discovery, any other
        // result re-enables the button so the user can try again.
        if (requestCode == 10 && resultCode == Activity.RESULT_OK) {
            startDiscovery();
        } else if (requestCode == 10) {
            updateSearchButton(true);
        }
    }

    public void onDeviceFound(BluetoothDevice device) {
        // A device reported twice, or already listed as bonded, is added only once because its
        // address is already present.
        if (!this.addresses.contains(device.getAddress())) {
            this.addresses.add(device.getAddress());
            this.devices.add(device);
            deviceAdapter.notifyDataSetChanged();
        }
        // Runs even for duplicates, so the empty view follows every found event.
        updateEmptyView();
    }

    public void onDiscoveryFinished() {
        // Re-enabling the button lets the user start a new search.
        ToastUtil.show(R.string.device_manage_bt_search_done);
        updateSearchButton(true);
    }

    public void requestBluetoothEnable() {
        // With no adapter this falls through to startDiscovery, which then does nothing.
        if (null != bluetoothAdapter && !bluetoothAdapter.isEnabled()) {
            // The user's answer returns through onActivityResult with request code 10.
            startActivityForResult(new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE), 10);
        } else {
            startDiscovery();
        }
    }

    /**
     * 开始搜索蓝牙设备
     */
    public void startSearch(){
        requestBluetoothEnable();
    }

    public void startDiscovery() {
        if (bluetoothAdapter != null) {
            if (bluetoothAdapter.isDiscovering()) {
                // 取消搜索; 只能有一个搜索任务
                bluetoothAdapter.cancelDiscovery();
            }
            //注册广播
            registerDiscoveryReceiver();
            //开启搜索任务
            bluetoothAdapter.startDiscovery();
        }
    }

    /**
     * 注册广播, 用于接收搜索到的蓝牙设备, 刷新列表
     */
    public void registerDiscoveryReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(BluetoothDevice.ACTION_FOUND);
        filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
        // Registered on the activity; stopDiscovery removes it from the same activity.
        getActivity().registerReceiver(discoveryReceiver, filter);
    }

    private BroadcastReceiver discoveryReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Found devices go through onDeviceFound; on finish the receiver unregisters itself
            // through stopDiscovery before the button is re-enabled, so each startDiscovery
            // registers it again.
            if (BluetoothDevice.ACTION_FOUND.equals(action)) {
                // 从Intent中获取设备对象
                BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                onDeviceFound(device);
            } else if (BluetoothAdapter.ACTION_DISCOVERY_FINISHED.equals(action)) {
                // 搜索结束
                stopDiscovery();
                onDiscoveryFinished();
            }
        }
    };

    public void stopDiscovery() {
        if (null != bluetoothAdapter && bluetoothAdapter.isDiscovering()) {
            bluetoothAdapter.cancelDiscovery();
        }
        // Runs whether or not discovery was active, so calling it with the receiver unregistered
        // throws IllegalArgumentException.
        getActivity().unregisterReceiver(discoveryReceiver);
    }

    void onCloseClick() {
        finish();
    }

    void onSearchClick() {
        restartSearch();
    }

    // 申请定位权限
    @AfterPermissionGranted(123)
    public void requestLocationPermission() {
        // Request code 123 matches the annotation; with the permission already held the search
        // starts at once, otherwise onPermissionsGranted starts it.
        String[] perms = {Manifest.permission.ACCESS_COARSE_LOCATION};
        if (!ZanPermissions.hasPermissions(getContext(), perms)) {
            ZanPermissions.requestPermissions(this, 123, perms);
        } else {
            restartSearch();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Hands the result to ZanPermissions, which reports back through this fragment's
        // permission callbacks.
        ZanPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        restartSearch();
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // Denial shows a dialog offering the system settings, with the app name placed in the
        // notice text.
        ZanPermissions.showSettingsDialog(this,
                getString(com.youzan.cashier.core.R.string.permission_denied_notice
                        , getString(com.youzan.cashier.core.R.string.app_name)
                ),
                com.youzan.cashier.core.R.string.permission_setting,
                com.youzan.cashier.core.R.string.cancel, perms, null);
    }
}
