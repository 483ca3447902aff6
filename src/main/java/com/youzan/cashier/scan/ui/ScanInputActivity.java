/*
 * Builds the scanner screen: one tip row for each code kind from ScanInputPresenter, then a
 * BaseCaptureFragment that reports each decoded text to onDecoded. There the text goes to a fresh
 * RouterDispatcher. A known code opens its page and closes the scanner; an unknown one shows a
 * toast and turns decoding back on.
 */
package com.youzan.cashier.scan.ui;

import android.os.Bundle;
import android.util.Pair;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.youzan.cashier.base.AbsBaseActivity;
import com.youzan.cashier.base.utils.ToastUtil;
import com.youzan.cashier.core.component.BaseCaptureFragment;
import com.youzan.cashier.scan.R;
import com.youzan.cashier.scan.common.presenter.ScanInputPresenter;
import com.youzan.cashier.scan.common.router.RouterDispatcher;
import com.youzan.scan.OnDecodedListener;

/**
 * The scanner (//scan/input): a scanned code opens the page it names (RouterDispatcher); beside it
 * the kinds of codes it reads. A code it does not know is told and scanning goes on.
 */
public class ScanInputActivity extends AbsBaseActivity implements OnDecodedListener {

    /**
     * Kept so onDecoded can restart decoding and onDestroy can stop it.
     */
    private BaseCaptureFragment captureFragment;

    @Override
    protected int getLayoutId() {
        return R.layout.scan_input_activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setTitle(R.string.scan_input_title);
        super.onCreate(savedInstanceState);
        LinearLayout tips = (LinearLayout) findViewById(R.id.scan_input_tips);
        // Each tip pairs a drawable resource, shown left of the text, with its label; the padding
        // values below are in pixels.
        for (Pair<Integer, String> tip : new ScanInputPresenter().getInputTips(this)) {
            TextView row = new TextView(this);
            row.setGravity(Gravity.CENTER_VERTICAL);
            row.setCompoundDrawablesWithIntrinsicBounds(tip.first, 0, 0, 0);
            row.setCompoundDrawablePadding(12);
            row.setPadding(0, 8, 0, 8);
            row.setText(tip.second);
            tips.addView(row);
        }
        captureFragment = BaseCaptureFragment.newInstance(getString(R.string.scan_input_hint));
        captureFragment.setOnDecodedListener(this);
        getSupportFragmentManager().beginTransaction().replace(R.id.scan_input_capture, captureFragment).commit();
    }

    @Override
    public void onDecoded(String text) {
        // Trimmed first, so whitespace around a scanned code does not keep it from matching a
        // route.
        if (new RouterDispatcher(this).route(text.trim())) {
            finish();
        } else {
            ToastUtil.show(R.string.scan_input_unknown);
            // Decoding is switched back on so the next code can be read without leaving the
            // screen.
            captureFragment.setDecoding(true);
        }
    }

    @Override
    protected void onDestroy() {
        // Decoding stops before the base activity is torn down.
        captureFragment.stopDecoding();
        super.onDestroy();
    }
}
