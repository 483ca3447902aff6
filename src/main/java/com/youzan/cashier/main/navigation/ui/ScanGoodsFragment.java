/*
 * Hosts a barcode capture child fragment inside the capture_container layout and hands its decode
 * results to the hosting activity. onCreate creates or reuses the child under a fixed tag.
 * onViewCreated sets the decode listener and closes the screen on a device with no camera.
 * onDestroyView stops decoding. resetScan turns decoding back on, and the cancel view closes the
 * screen.
 */
package com.youzan.cashier.main.navigation.ui;

import android.hardware.Camera;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.view.View;

import butterknife.OnClick;

import com.youzan.cashier.base.BaseFragment;
import com.youzan.cashier.core.component.BaseCaptureFragment;
import com.youzan.cashier.main.R;
import com.youzan.scan.OnDecodedListener;

public class ScanGoodsFragment extends BaseFragment {

    /**
     * Fixed tag under which the child fragment is registered, so after recreation the existing
     * instance is found instead of a second one being added.
     */
    private static final String tag = "scan_goods_capture";

    private BaseCaptureFragment captureFragment;

    /**
     * Forwards to the capture fragment, which exists only after onCreate has run.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        captureFragment.stopDecoding();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        FragmentManager fm = getChildFragmentManager();
        captureFragment = (BaseCaptureFragment) fm.findFragmentByTag(tag);
        if (captureFragment == null) {
            captureFragment = BaseCaptureFragment.newInstance(R.layout.fragment_scan_common);
        }
        fm.beginTransaction()
                .replace(R.id.capture_container, captureFragment, tag)
                .commit();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // The hosting activity must implement OnDecodedListener, or this cast throws
        // ClassCastException.
        captureFragment.setOnDecodedListener((OnDecodedListener) getActivity());
        if (Camera.getNumberOfCameras() == 0) {
            finish();
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_scan_add_goods;
    }

    /**
     * The null check covers calls made before onCreate has created the capture fragment.
     */
    public void resetScan() {
        if (captureFragment != null) {
            captureFragment.setDecoding(true);
        }
    }

    /**
     * The override only calls super, so the cancel view can be bound to finish through the
     * annotation.
     */
    @OnClick(R.id.tvCancelScan)
    @Override
    public void finish() {
        super.finish();
    }
}
