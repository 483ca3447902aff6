/*
 * Scans a QR code for a TSF printer, parses the decoded text as JSON into a TSFPrinterEntity, and
 * registers the printer that TSFPrinter.create builds from its device number and key. On view
 * creation it embeds a capture fragment into its own layout and sets itself as that fragment's
 * decode listener; tapping the input text hands the original arguments to showQrConnect. A
 * successful add posts UpdateDevices, returns to device management and finishes. When this
 * fragment is hidden it removes both itself and the capture fragment.
 */
package com.youzan.cashier.device.ui;

import android.hardware.Camera;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.youzan.cashier.base.BaseFragment;
import com.youzan.cashier.base.utils.ToastUtil;
import com.youzan.cashier.core.component.BaseCaptureFragment;
import com.youzan.cashier.core.http.entity.TSFPrinterEntity;
import com.youzan.cashier.core.http.progress.ProgressDialogHandler;
import com.youzan.cashier.core.rxbus.RxBus;
import com.youzan.cashier.core.rxbus.event.UpdateDevices;
import com.youzan.cashier.core.util.LogUtil;
import com.youzan.cashier.device.R;
import com.youzan.cashier.support.DeviceManager;
import com.youzan.cashier.support.oem.tsf.TSFBasePrinter;
import com.youzan.cashier.support.oem.tsf.TSFPrinter;
import com.youzan.scan.OnDecodedListener;

public class ConnectDeviceFragment extends BaseFragment implements OnDecodedListener {

    /**
     * Kept so the input-text tap can pass the same arguments on to showQrConnect.
     */
    private Bundle arguments;
    TextView qrInputDataView;
    ProgressDialogHandler progressHandler;

    BaseCaptureFragment captureFragment;

    @Override
    protected int getLayoutId() {
        return R.layout.device_fragment_qr_scan_connect;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtil.d("ConnectDeviceFragment", "onCreate is called!");
    }

    private void initViews(View rootView) {
        qrInputDataView = (TextView) rootView.findViewById(R.id.qr_scan_input_data_to_connect);
        rootView.findViewById(R.id.qr_scan_cancel_action).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                backToSelect();
            }
        });
    }

    @Override
    public void onViewCreated(View rootView, @Nullable Bundle b) {
        super.onViewCreated(rootView, b);
        initViews(rootView);
        LogUtil.d("ConnectDeviceFragment", "onViewCreated is called!");
        arguments = getArguments();
        setupScanner();
    }

    private void setupScanner() {
        progressHandler = new ProgressDialogHandler(getActivity(), null, true);
        captureFragment = BaseCaptureFragment.newInstance(R.layout.device_fragment_scan_connect_printer);
        // The capture fragment goes into printer_qr_scan_layout inside this fragment's layout,
        // using the activity's fragment manager.
        getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.printer_qr_scan_layout, captureFragment).commit();
        qrInputDataView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((DeviceActivity) getActivity()).getDeviceView().showQrConnect(arguments);
            }
        });
        captureFragment.setOnDecodedListener(this);

        // Without any camera the screen closes right after setup.
        if (Camera.getNumberOfCameras() == 0) {
            finish();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        LogUtil.d("ConnectDeviceFragment", "onHiddenChanged is called! hidden = " + hidden);
        if (hidden) {
            // The capture fragment and this fragment are removed in one transaction, so the
            // scanner does not outlive the screen.
            getActivity().getSupportFragmentManager().beginTransaction().remove(captureFragment).remove(this).commit();
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        LogUtil.d("ConnectDeviceFragment", "onResume is called!");
    }

    void backToSelect() {
        ((DeviceActivity) getActivity()).getDeviceView().showDeviceManage();
    }

    @Override
    public void onDecoded(String content) {
        TSFPrinterEntity entity = null;
        try {
            // Malformed JSON is only logged here and leaves entity null, so it reaches the same
            // toast as an empty parse.
            entity = new Gson().fromJson(content, TSFPrinterEntity.class);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
        if (null == entity) {
            ToastUtil.show(R.string.device_error_can_not_add);
            return;
        }
        progressHandler.showProgressDialog();
        // Null means the scanned device is not supported.
        TSFBasePrinter printer = TSFPrinter.create(entity.deviceNo, entity.key);
        // Both outcomes dismiss the progress dialog before any toast or navigation.
        if (null == printer) {
            progressHandler.dismissProgressDialog();
            ToastUtil.show(R.string.device_error_not_support_device);
            return;
        }
        progressHandler.dismissProgressDialog();
        // Registered first, then UpdateDevices is posted so subscribers reload with the new
        // printer included.
        DeviceManager.getInstance().register(printer);
        ToastUtil.show(R.string.device_error_added);
        RxBus.getInstance().post(new UpdateDevices());
        ((DeviceActivity) getActivity()).getDeviceView().showDeviceManage();
        finish();
    }

}
