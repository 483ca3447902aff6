/*
 * Butter Knife binder for OrderRefundReasonFragment. It fills mEtReason, mLlReason and mTvSubmit
 * from source and routes debounced tv_submit clicks to submit(). unbind() nulls those fields,
 * removes the click listener and clears target, so calling it twice throws IllegalStateException.
 */
package com.youzan.cashier.bill.refund.ui.refund;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.youzan.cashier.bill.R;

public class OrderRefundReasonFragment_ViewBinding<T extends OrderRefundReasonFragment>
        implements Unbinder {

    protected T target;
    /**
     * Held only so that unbind can detach the click listener.
     */
    private View submitView;

    @UiThread
    public OrderRefundReasonFragment_ViewBinding(final T target, View source) {
        this.target = target;

        target.mEtReason = Utils.findRequiredViewAsType(source, R.id.et_reason, "field 'mEtReason'", EditText.class);
        target.mLlReason = Utils.findRequiredViewAsType(source, R.id.ll_reason,"field 'mLlReason'", LinearLayout.class);
        // One lookup serves both the mTvSubmit field and the click binding; a missing view throws
        // an exception that carries this description.
        View view = Utils.findRequiredView(source, R.id.tv_submit,
                "field 'mTvSubmit' and method 'submit'");
        target.mTvSubmit = Utils.castView(view, R.id.tv_submit, "field 'mTvSubmit'", TextView.class);
        submitView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.submit();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        if (null == target) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        target.mEtReason = null;
        target.mLlReason = null;
        target.mTvSubmit = null;

        // Removing the listener drops the anonymous class's reference to the fragment before the
        // references are cleared.
        submitView.setOnClickListener(null);
        submitView = null;
        this.target = null;
    }
}
