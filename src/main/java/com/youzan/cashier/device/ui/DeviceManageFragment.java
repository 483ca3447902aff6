/*
 * Shows the registered printers and weighing devices in a pull-to-refresh list. The user can
 * connect or disconnect each one, rename it with a tap and remove it with a long press. Views are
 * bound in onViewCreated. setupList then creates the subscription set and the adapter before any
 * data loads, because refreshDevices and the row click handlers both use them. The list is
 * reloaded from DeviceManager on pull, after a removal and on each UpdateDevices bus event, while
 * device change events only redraw rows. On destroy, pending subscriptions are dropped and the
 * shown devices are saved to preferences as history.
 */
package com.youzan.cashier.device.ui;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.youzan.cashier.base.AppHolder;
import com.youzan.cashier.base.BaseFragment;
import com.youzan.cashier.base.utils.DialogUtil;
import com.youzan.cashier.base.utils.ToastUtil;
import com.youzan.cashier.base.widget.ClearableEditText;
import com.youzan.cashier.core.data.BaseSharedPreferences;
import com.youzan.cashier.core.rxbus.RxBus;
import com.youzan.cashier.core.rxbus.event.UpdateDevices;
import com.youzan.cashier.core.util.PrinterUtil;
import com.youzan.cashier.core.widget.swiperefresh.YZSwipeRefreshLayout;
import com.youzan.cashier.device.R;
import com.youzan.cashier.device.common.DevicesParam;
import com.youzan.cashier.support.DeviceInfo;
import com.youzan.cashier.support.DeviceManager;
import com.youzan.cashier.support.core.IConnection;
import com.youzan.cashier.support.core.IDevice;
import com.youzan.cashier.support.core.IPrinter;
import com.youzan.cashier.support.core.IWeightDevice;
import com.youzan.cashier.support.oem.autoda.AutoDaWeightDevice;
import com.youzan.cashier.support.oem.sprt.Sprt58Printer;
import com.youzan.cashier.support.oem.sprt.Sprt80Printer;
import com.youzan.cashier.support.oem.sprt.SprtTL21Printer;
import com.youzan.titan.QuickAdapter;
import com.youzan.titan.TitanRecyclerView;
import com.youzan.titan.holder.AutoViewHolder;
import com.youzan.titan.internal.ItemClickSupport;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;

public class DeviceManageFragment extends BaseFragment {

    TitanRecyclerView deviceList;
    QuickAdapter<DeviceInfo> adapter;
    YZSwipeRefreshLayout refreshLayout;
    RelativeLayout emptyView;

    /**
     * Backing list that the click handlers index by adapter position. refreshDevices replaces it
     * with a fresh list from DeviceManager, so a position only matches the latest reload.
     */
    List<DeviceInfo> devices = new ArrayList<>();

    /**
     * Holds the bus, device-change and connect subscriptions. It is created in setupList and
     * unsubscribed in onDestroy, so every add must happen after setupList has run.
     */
    private CompositeSubscription subscriptions;

    /**
     * Turns the devices into DevicesParam records keyed by class: AutoDaWeightDevice gives type 1,
     * Sprt58Printer 2, Sprt80Printer 3 and SprtTL21Printer 4, each with the device address. Null
     * entries, entries without a device and any other device class are skipped, so a list holding
     * one TL21 printer and one unmatched printer stores a single record.
     */
    private void saveDeviceHistory(List<DeviceInfo> deviceInfos) {
        List<DevicesParam> deviceList = new ArrayList<>();
        for (DeviceInfo deviceInfo : deviceInfos) {
            if (deviceInfo == null || deviceInfo.getDevice() == null) {
                continue;
            }
            IDevice device = deviceInfo.getDevice();
            if (device instanceof AutoDaWeightDevice) {
                DevicesParam weightDevicesParam = new DevicesParam();
                weightDevicesParam.deviceType = 1;
                weightDevicesParam.deviceAddress = device.getAddress();
                deviceList.add(weightDevicesParam);
            } else if (device instanceof Sprt58Printer) {
                DevicesParam sprt58 = new DevicesParam();
                sprt58.deviceType = 2;
                sprt58.deviceAddress = device.getAddress();
                deviceList.add(sprt58);
            } else if (device instanceof Sprt80Printer) {
                DevicesParam sprt80 = new DevicesParam();
                sprt80.deviceType = 3;
                sprt80.deviceAddress = device.getAddress();
                deviceList.add(sprt80);
            } else if (device instanceof SprtTL21Printer) {
                DevicesParam sprtTL21 = new DevicesParam();
                sprtTL21.deviceType = 4;
                sprtTL21.deviceAddress = device.getAddress();
                // Only the TL21 record carries a paper type, read from the printer's paper config.
                IPrinter.PagerType pagerType = ((SprtTL21Printer) device).getPagerConfig().getPagerType();
                sprtTL21.pageType = pagerType;
                deviceList.add(sprtTL21);
            }
        }
        // The whole history is overwritten under one key each time, so an empty device list stores
        // an empty list.
        BaseSharedPreferences.getInstance().put("connected_devices_history", deviceList);
    }

    /**
     * Wires pull-to-refresh, long-press delete and tap-to-rename. It is called from setupList
     * after the adapter is set, since every handler uses the adapter.
     */
    private void bindListeners() {
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshDevices();
                adapter.notifyDataSetChanged();
                // The reload runs synchronously in this callback, so the spinner is stopped right
                // away.
                refreshLayout.setRefreshing(false);
            }
        });
        deviceList.setOnItemLongClickListener(new ItemClickSupport.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(final RecyclerView recyclerView, View view, final int position, long id) {
                // The dialog has a single entry, so any choice in its click handler means delete.
                List<String> items = new ArrayList<>();
                items.add(getString(R.string.delete));

                DialogUtil.showListDialog(getActivity(), null, items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // Uses the position captured at the long press, read against devices as it
                        // stands when the choice is made.
                        DeviceManager.getInstance().unregister(devices.get(position));
                        refreshDevices();
                        adapter.notifyDataSetChanged();
                    }
                });
                return true;
            }
        });
        deviceList.setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView recyclerView, View view, final int position, long id) {
                View dialogView = LayoutInflater.from(getContext()).inflate(R.layout.device_layout_modify_devicename_dialog, null);
                final ClearableEditText nameInput = (ClearableEditText) dialogView.findViewById(R.id.dialog_device_name);
                // Prefills the dialog with the current name so the user edits it rather than
                // retyping it.
                nameInput.setText(devices.get(position).getName());
                DialogUtil.buildCustomDialog(getActivity(), dialogView,
                        getString(R.string.device_manage_modify_name),
                        getString(R.string.button_ok), getString(R.string.cancel),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                // An empty name is rejected with a toast and the device keeps its
                                // old name.
                                if (TextUtils.isEmpty(nameInput.getText().toString())) {
                                    ToastUtil.show(R.string.device_manage_device_name_is_null);
                                } else {
                                    // The rename only changes the DeviceInfo object and redraws
                                    // the list; nothing in this class stores it.
                                    devices.get(position).setName(nameInput.getText().toString());
                                    adapter.notifyDataSetChanged();
                                }

                            }
                        },
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {

                            }
                        }, true).
                        show();
            }
        });
    }

    private void bindViews(View contentView) {
        deviceList = (TitanRecyclerView) contentView.findViewById(R.id.device_manage_tv);
        refreshLayout = (YZSwipeRefreshLayout) contentView.findViewById(R.id.device_manage_swipe_refresh_layout);
        emptyView = (RelativeLayout) contentView.findViewById(R.id.empty_view);
    }

    /**
     * The subscription set must be created first, because connect clicks and subscribeEvents add
     * to it. The adapter must exist before refreshDevices, which fills adapter.getData().
     */
    private void setupList() {
        subscriptions = new CompositeSubscription();
        adapter = new QuickAdapter<DeviceInfo>(R.layout.device_layout_device_manage_list_item, devices) {
            // Sets the selected state on the icon, name and action views so their state-based
            // drawables follow the connection. It also switches the action label between the
            // disconnect and connect texts.
            final void updateConnectionState(boolean selected,
                                             final ImageView iconView,
                                             final TextView nameView,
                                             final TextView actionView) {
                iconView.setSelected(selected);
                nameView.setSelected(selected);
                actionView.setSelected(selected);
                actionView.setText(selected ?
                        getString(R.string.device_printer_disconnect) : getString(R.string.device_printer_connect));
            }

            @Override
            public void convert(AutoViewHolder holder, final int position, final DeviceInfo info) {
                // Connection state at bind time comes from isUsable; the click handler re-reads it
                // rather than using this snapshot.
                final boolean connected = info.isUsable();
                final ProgressBar progressBar = (ProgressBar) holder.getView(R.id.item_device_progressbar);
                final TextView nameView = holder.getTextView(R.id.item_device_name);
                final ImageView iconView = holder.getImageView(R.id.item_device_icon);
                final TextView actionView = holder.getTextView(R.id.item_device_action);
                // IWeightDevice is checked first, so a device implementing both interfaces gets
                // the scale icon. A device that is neither keeps whatever icon the recycled view
                // had.
                if (info.getDevice() instanceof IWeightDevice) {
                    iconView.setImageDrawable(ContextCompat.getDrawable(AppHolder.getInstance().getContext(), R.drawable.icon_weight_device_bg));
                } else if (info.getDevice() instanceof IPrinter) {
                    iconView.setImageDrawable(ContextCompat.getDrawable(AppHolder.getInstance().getContext(), R.drawable.button_device_manage_action_bg));
                }
                // Rebinding always hides the spinner, even if a connect for this row is still
                // pending.
                progressBar.setVisibility(View.INVISIBLE);
                nameView.setText(info.getName());
                updateConnectionState(connected, iconView, nameView, actionView);
                actionView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Example: a usable printer implementing IConnection is disconnected,
                        // marked disabled and shown with the connect label. An unusable device
                        // goes to the connect branch instead.
                        if (info.isUsable()) {
                            if (info.getDevice() instanceof IConnection) {
                                ((IConnection) info.getDevice()).disconnect();
                            }
                            info.setEnabled(false);
                            updateConnectionState(false, iconView, nameView, actionView);
                        } else {
                            // The spinner replaces the action button while connecting, so the
                            // button cannot be pressed again until the result arrives.
                            progressBar.setVisibility(View.VISIBLE);
                            actionView.setVisibility(View.INVISIBLE);
                            if (info.getDevice() instanceof IConnection) {
                                // Adding the subscription to the set lets onDestroy cancel a
                                // connect that is still running when the fragment goes away.
                                subscriptions.add(((IConnection) info.getDevice()).connect().subscribe(new Action1<Object>() {
                                    @Override
                                    public void call(Object ret) {
                                        progressBar.setVisibility(View.INVISIBLE);
                                        actionView.setVisibility(View.VISIBLE);
                                        updateConnectionState(true, iconView, nameView, actionView);
                                        // Enabled is set only on success. On error the row returns
                                        // to the connect state and the device's enabled flag is
                                        // left unchanged.
                                        info.setEnabled(true);
                                    }
                                }, new Action1<Throwable>() {
                                    @Override
                                    public void call(Throwable e) {
                                        PrinterUtil.logError(e);
                                        progressBar.setVisibility(View.INVISIBLE);
                                        actionView.setVisibility(View.VISIBLE);
                                        updateConnectionState(false, iconView, nameView, actionView);
                                    }
                                }));
                            } else {
                                // Devices without IConnection have no connect step, so they are
                                // marked enabled at once.
                                progressBar.setVisibility(View.INVISIBLE);
                                actionView.setVisibility(View.VISIBLE);
                                info.setEnabled(true);
                                updateConnectionState(true, iconView, nameView, actionView);
                            }
                        }
                    }
                });
            }
        };
        // Data is loaded into the adapter before the list is attached.
        refreshDevices();
        deviceList.setLayoutManager(new LinearLayoutManager(getActivity()));
        deviceList.setAdapter(adapter);
        deviceList.setHasMore(false);
        bindListeners();
        subscribeEvents();
    }

    /**
     * Builds the list as all printers followed by all weight devices, both requested with the
     * argument 12, then copies it into the adapter's data list. The adapter is not notified here,
     * so each caller calls notifyDataSetChanged. The empty view shows only when the combined list
     * is empty.
     */
    private void refreshDevices() {
        devices = DeviceManager.getInstance().getPrinters(12);
        devices.addAll(DeviceManager.getInstance().getWeightDevices(12));

        adapter.getData().clear();
        adapter.getData().addAll(devices);

        if (devices == null || devices.size() == 0) {
            emptyView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.GONE);
        }
    }

    private void subscribeEvents() {
        // UpdateDevices is posted after a new device is registered, for example by the manual
        // connect screen, and triggers a full reload.
        subscriptions.add(RxBus.getInstance().observeEvent(UpdateDevices.class)
                .subscribe(new Action1<UpdateDevices>() {
                    @Override
                    public void call(UpdateDevices event) {
                        refreshDevices();
                        adapter.notifyDataSetChanged();
                    }
                }));

        // Device change events only redraw rows without reloading. State changes show up, but an
        // added or removed device needs an UpdateDevices event or a pull to appear.
        subscriptions.add(DeviceManager.getInstance().observeChanges()
                .subscribe(new Action1<DeviceInfo>() {
                    @Override
                    public void call(DeviceInfo deviceInfo) {
                        if (adapter != null)
                            adapter.notifyDataSetChanged();
                    }
                }));
    }

    @Override
    public void onViewCreated(View contentView, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(contentView, savedInstanceState);
        bindViews(contentView);
        setupList();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.device_fragment_device_manage;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unsubscribing first stops bus events and pending connects from touching the views while
        // history is saved.
        subscriptions.unsubscribe();
        // History records only the type, the address and, for TL21, the paper type, so renames are
        // not part of it.
        saveDeviceHistory(devices);
    }
}
