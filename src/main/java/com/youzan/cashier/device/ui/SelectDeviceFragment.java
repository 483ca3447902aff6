/*
 * Shows a fixed two-column grid of five device models, each with a buy button and a connect
 * button. setupDeviceList builds the entries. The adapter then labels each card from its bluetooth
 * flag and type. The connect button routes to Bluetooth, manual input or QR connect through the
 * host DeviceActivity's IDeviceView, passing the entry in a Bundle under DEVICE_ENTITY.
 */
package com.youzan.cashier.device.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.youzan.cashier.base.BaseFragment;
import com.youzan.cashier.core.http.entity.ThirdDeviceEntity;
import com.youzan.cashier.core.util.DeviceUtil;
import com.youzan.cashier.core.web.ZanWebViewActivity;
import com.youzan.cashier.device.R;
import com.youzan.cashier.support.core.IPrinter;
import com.youzan.titan.QuickAdapter;
import com.youzan.titan.TitanRecyclerView;
import com.youzan.titan.holder.AutoViewHolder;
import com.youzan.yzimg.YzImgView;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择设备
 */
public class SelectDeviceFragment extends BaseFragment {

    TitanRecyclerView deviceList;
    QuickAdapter<ThirdDeviceEntity> adapter;

    /**
     * Backing list for the grid; the connect handler reads the entry at the bound position from
     * it.
     */
    List<ThirdDeviceEntity> deviceEntities = new ArrayList<>();

    /**
     * Types used here are 10 for the non-Bluetooth printer, 20 for the three Bluetooth printers
     * and 40 for the scale. pagerType records the paper width. Entries are appended, so the grid
     * order follows the add calls below.
     */
    private void setupDeviceList() {
        ThirdDeviceEntity device365 = new ThirdDeviceEntity();
        device365.name = getString(R.string.device_name_365);
        device365.timestamp = System.currentTimeMillis();
        device365.iconRes = R.mipmap.ic_365_defaut_bg;
        device365.type = 10;
        device365.pagerType = IPrinter.PagerType.PAGER_WIDTH_80;
        // With bluetooth false, this entry takes the QR or manual input path and shows the network
        // tip.
        device365.bluetooth = false;

        ThirdDeviceEntity sprt58 = new ThirdDeviceEntity();
        sprt58.name = getString(R.string.device_name_sprt_58);
        sprt58.timestamp = System.currentTimeMillis();
        sprt58.iconRes = R.mipmap.sprt_58_printer;
        sprt58.type = 20;
        sprt58.pagerType = IPrinter.PagerType.PAGER_WIDTH_58;
        sprt58.bluetooth = true;

        ThirdDeviceEntity sprt80 = new ThirdDeviceEntity();
        sprt80.name = getString(R.string.device_name_sprt_80);
        sprt80.timestamp = System.currentTimeMillis();
        sprt80.iconRes = R.mipmap.sprt_80_printer;
        sprt80.type = 20;
        sprt80.pagerType = IPrinter.PagerType.PAGER_WIDTH_80;
        sprt80.bluetooth = true;

        ThirdDeviceEntity autoDa = new ThirdDeviceEntity();
        autoDa.name = getString(R.string.device_name_autoda);
        autoDa.timestamp = System.currentTimeMillis();
        autoDa.iconRes = R.mipmap.ic_auto_da_bg;
        autoDa.type = 40;
        // No pagerType is set for the scale, so it keeps the field's default.
        autoDa.bluetooth = true;

        ThirdDeviceEntity sprtTl21 = new ThirdDeviceEntity();
        sprtTl21.name = getString(R.string.device_name_sprttl21);
        sprtTl21.timestamp = System.currentTimeMillis();
        sprtTl21.iconRes = R.mipmap.sprt_tl21_printer;
        sprtTl21.type = 20;
        sprtTl21.pagerType = IPrinter.PagerType.PAGER_WIDTH_48;
        sprtTl21.bluetooth = true;
        deviceEntities.add(device365);
        deviceEntities.add(sprt58);
        deviceEntities.add(sprt80);
        deviceEntities.add(autoDa);
        deviceEntities.add(sprtTl21);

        adapter = new QuickAdapter<ThirdDeviceEntity>(R.layout.device_layout_select_device_list_item, deviceEntities) {

            @Override
            public void convert(AutoViewHolder holder, final int position, ThirdDeviceEntity data) {
                super.convert(holder, position, data);
                YzImgView deviceIcon = (YzImgView) holder.getView(R.id.select_device_device_icon);
                TextView deviceName = holder.getTextView(R.id.select_device_tv_device_name);
                TextView deviceConnectTips = holder.getTextView(R.id.select_device_tv_date);
                Button buy = holder.getButton(R.id.select_device_buy);
                Button qrConnect = holder.getButton(R.id.select_device_qr_connect);
                // Example: sprt58 has bluetooth true and type 20, so it gets the Bluetooth connect
                // label and the printer tip. device365 has bluetooth false, so it gets the QR
                // label and the network tip.
                if (data.bluetooth) {
                    qrConnect.setText(R.string.device_bluetooth_connect);
                    // type 40 is the weighing scale
                    if (data.type == 40) {
                        deviceConnectTips.setText(R.string.device_connect_tips_bt_weight);
                    } else {
                        deviceConnectTips.setText(R.string.device_connect_tips_bt_printer);
                    }
                } else {
                    qrConnect.setText(R.string.device_manage_select_device_qr_connect);
                    deviceConnectTips.setText(R.string.device_connect_tips_network);
                }
                deviceName.setText(data.name);
                deviceIcon.loadResource(data.iconRes);
                buy.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opens the in-app web view on a fixed printer page, passing its address
                        // under WEB_VIEW_URL.
                        Bundle bundle = new Bundle();
                        bundle.putString("WEB_VIEW_URL", "https://h5.store.example/v2/feature/printers");
                        launchActivity(ZanWebViewActivity.class, bundle);
                    }
                });

                qrConnect.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Bundle bundle = new Bundle();
                        // The entry is read from deviceEntities by the captured position rather
                        // than from the bound data object.
                        bundle.putParcelable("DEVICE_ENTITY", deviceEntities.get(position));
                        if (deviceEntities.get(position).bluetooth) {
                            ((DeviceActivity) getActivity()).getDeviceView().showBluetoothConnect(bundle);
                        } else {
                            // For a non-Bluetooth device, a rear camera leads to manual input and
                            // its absence leads to QR connect. So device365 on hardware without a
                            // rear camera opens the QR screen.
                            if (DeviceUtil.hasRearCamera()) {
                                ((DeviceActivity) getActivity()).getDeviceView().showManualInput(bundle);
                            } else {
                                ((DeviceActivity) getActivity()).getDeviceView().showQrConnect(bundle);
                            }
                        }

                    }
                });
            }
        };
        // Two columns, so the five entries fill three rows with the last card alone.
        deviceList.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        deviceList.setAdapter(adapter);
        deviceList.setHasMore(false);
    }

    @Override
    public void onViewCreated(View contentView, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(contentView, savedInstanceState);
        deviceList = (TitanRecyclerView) contentView.findViewById(R.id.select_device_tv);
        setupDeviceList();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.device_fragment_select_device;
    }
}
