/*
 * Sends a typed code through the same RouterDispatcher route as the scanner. The code is trimmed,
 * and an empty one is refused with a toast. A known code opens its page and closes this screen; an
 * unknown one leaves the text in place so it can be corrected.
 */
package com.youzan.cashier.scan.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.youzan.cashier.base.AbsBaseActivity;
import com.youzan.cashier.base.utils.ToastUtil;
import com.youzan.cashier.scan.R;
import com.youzan.cashier.scan.common.router.RouterDispatcher;

/** A code typed in by hand (//scan/manual_input), opened as a scanned one would be. */
public class ScanInputManualActivity extends AbsBaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.scan_input_manual_activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setTitle(R.string.scan_input_manual_title);
        super.onCreate(savedInstanceState);
        final EditText input = (EditText) findViewById(R.id.scan_input_manual_code);
        findViewById(R.id.scan_input_manual_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String code = input.getText().toString().trim();
                // Input of only whitespace trims to empty and never reaches the dispatcher.
                if (TextUtils.isEmpty(code)) {
                    ToastUtil.show(R.string.scan_input_manual_empty);
                } else if (new RouterDispatcher(ScanInputManualActivity.this).route(code)) {
                    finish();
                } else {
                    // The screen stays open with the typed text still in the field.
                    ToastUtil.show(R.string.scan_input_unknown);
                }
            }
        });
    }
}
