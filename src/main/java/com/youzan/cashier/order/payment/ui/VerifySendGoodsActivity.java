/*
 * Looks up the order behind a pickup code and writes the result into one text view. A code comes
 * either from the submit button or from the "code" extra at start. Each lookup goes through query,
 * which keeps only the newest request alive, and onDestroy ends it.
 */
package com.youzan.cashier.order.payment.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.youzan.cashier.base.AbsBaseActivity;
import com.youzan.cashier.base.utils.StringUtil;
import com.youzan.cashier.core.http.entity.Order;
import com.youzan.cashier.order.common.service.VerifySendGoodsTask;
import com.youzan.cashierhd.R;

import rx.Subscriber;
import rx.subscriptions.CompositeSubscription;

/**
 * Route //verification/verify: the cashier types a buyer's pickup code (or a scanned one comes as
 * "code") and sees the order it belongs to.
 */
public class VerifySendGoodsActivity extends AbsBaseActivity {

    /**
     * Holds at most the latest lookup, because query clears it before adding a new one.
     */
    private final CompositeSubscription subscriptions = new CompositeSubscription();
    private TextView resultView;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_verify_send_goods;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final EditText codeView = (EditText) findViewById(R.id.verify_code_input);
        resultView = (TextView) findViewById(R.id.verify_result);
        findViewById(R.id.verify_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The code is trimmed, so a code of only spaces counts as empty and sends no
                // request.
                String code = codeView.getText().toString().trim();
                if (StringUtil.isEmpty(code)) {
                    resultView.setText(R.string.verify_code_empty);
                } else {
                    query(code);
                }
            }
        });
        // A scanned verification code ("code") is filled in and looked up.
        String scanned = getIntent().getStringExtra("code");
        // An absent or empty extra skips the lookup and leaves the field blank.
        if (!StringUtil.isEmpty(scanned)) {
            codeView.setText(scanned);
            query(scanned);
        }
    }

    private void query(String code) {
        // clear unsubscribes an earlier lookup still in flight, so a slow old answer cannot
        // overwrite a newer one; unlike unsubscribe, it leaves the set usable.
        subscriptions.clear();
        subscriptions.add(new VerifySendGoodsTask().getDetail(code).subscribe(new Subscriber<Order>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                // Shows the error's own message, or the not-found text when it has none.
                resultView.setText(e.getMessage() != null ? e.getMessage() : getString(R.string.verify_code_not_found));
            }

            @Override
            public void onNext(Order order) {
                // A null order also reads as not found; otherwise the order number and its rounded
                // amount fill the format.
                resultView.setText(order == null ? getString(R.string.verify_code_not_found)
                        : getString(R.string.verify_order_format, order.orderNo, order.getRoundedTo()));
            }
        }));
    }

    @Override
    protected void onDestroy() {
        // unsubscribe ends any pending lookup, so no callback touches the views after the activity
        // is destroyed.
        subscriptions.unsubscribe();
        super.onDestroy();
    }
}
