/*
 * Opens a camera capture screen for one row's SKU code and posts the first decoded code on RxBus
 * as a ScanResult, tagged with the row key from the intent, then closes. onCreate either reuses
 * the capture fragment the system restored or adds a new one carrying the scan hint.
 */
package com.youzan.cashier.goods.ui;

import android.os.Bundle;

import com.youzan.cashier.base.AbsBaseActivity;
import com.youzan.cashier.core.component.BaseCaptureFragment;
import com.youzan.cashier.core.rxbus.RxBus;
import com.youzan.cashier.core.rxbus.event.ScanResult;
import com.youzan.cashier.goods.R;
import com.youzan.scan.OnDecodedListener;

/**
 * Scans the SKU code of one row (extra "editSkuName", the row's key): the code goes out as a
 * ScanResult for that key and the screen closes.
 */
public class ScanGoodsSkuActivity extends AbsBaseActivity {

    public static final String EXTRA_KEY = "editSkuName";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final String key = getIntent().getStringExtra(EXTRA_KEY);
        // After a recreation the fragment manager already holds the capture fragment in the
        // content view. Adding another would stack a second camera view, so that one is reused and
        // only the listener is attached again.
        final boolean restored = getSupportFragmentManager().findFragmentById(android.R.id.content) instanceof BaseCaptureFragment;
        BaseCaptureFragment capture = restored
                ? (BaseCaptureFragment) getSupportFragmentManager().findFragmentById(android.R.id.content)
                : BaseCaptureFragment.newInstance(getString(R.string.goods_scan_sku_hint));
        capture.setOnDecodedListener(new OnDecodedListener() {
            @Override
            public void onDecoded(String code) {
                // The key goes out exactly as read from the intent, so it is null when the caller
                // left out the extra.
                RxBus.getInstance().post(new ScanResult(key, code));
                finish();
            }
        });
        if (!restored) {
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, capture).commit();
        }
    }
}
