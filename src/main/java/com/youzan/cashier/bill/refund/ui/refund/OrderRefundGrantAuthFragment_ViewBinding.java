/*
 * Butter Knife binder for OrderRefundGrantAuthFragment. The constructor finds each view in source
 * by id, assigns it to the matching fragment field, and wires two debounced click listeners:
 * tv_account to submit() and tv_submit to login(). unbind() nulls the same nine fields, detaches
 * both listeners and clears target, so a second unbind throws IllegalStateException. The
 * description strings name the field and method and appear in the exception raised when a required
 * view is missing or of the wrong type.
 */
package com.youzan.cashier.bill.refund.ui.refund;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.youzan.cashier.bill.R;

public class OrderRefundGrantAuthFragment_ViewBinding<T extends OrderRefundGrantAuthFragment>
        implements Unbinder {

    protected T target;
    /**
     * Kept so that unbind can remove the listener from the tv_account view; loginView plays the
     * same role for tv_submit.
     */
    private View accountSwitchView;
    private View loginView;

    @UiThread
    public OrderRefundGrantAuthFragment_ViewBinding(final T target, View source) {
        this.target = target;

        target.mIvCode = Utils.findRequiredViewAsType(source, R.id.iv_code, "field 'mIvCode'", ImageView.class);
        target.mTvRefundMoney = Utils.findRequiredViewAsType(source, R.id.tv_refund_money,
                "field 'mTvRefundMoney'", TextView.class);

        // Looked up once as a plain View so the same object can be cast into mTvAccount and also
        // receive the click listener.
        View view = Utils.findRequiredView(source, R.id.tv_account, "field 'mTvAccount' " +
                        "and method 'submit'");
        target.mTvAccount = Utils.castView(view, R.id.tv_account, "field 'mTvAccount'",
                TextView.class);

        accountSwitchView = view;
        // DebouncingOnClickListener ignores further clicks until its reset runs on the main
        // thread, so a quick double tap toggles the panels only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.submit();
            }
        });

        target.mLlCode = Utils.findRequiredViewAsType(source, R.id.ll_code,
                "field 'mLlCode'", LinearLayout.class);
        target.mLlAccount = Utils.findRequiredViewAsType(source, R.id.ll_account,
                "field 'mLlAccount'", LinearLayout.class);
        target.mTvRefundAmount = Utils.findRequiredViewAsType(source, R.id.tv_refund_amount,
                "field 'mTvRefundAmount'", TextView.class);
        target.mEtName = Utils.findRequiredViewAsType(source, R.id.et_name,
                "field 'mEtName'", EditText.class);
        target.mEtPwd = Utils.findRequiredViewAsType(source, R.id.et_password,
                "field 'mEtPwd'", EditText.class);

        view = Utils.findRequiredView(source, R.id.tv_submit, "field 'mLoginButton' and method 'login'");
        target.mLoginButton = Utils.castView(view, R.id.tv_submit, "field 'mLoginButton'",
                TextView.class);
        loginView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.login();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // Copied into a local so the null check and every clearing step work on one reference.
        T target = this.target;
        if (null == target) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        target.mIvCode = null;
        target.mTvRefundMoney = null;
        target.mTvAccount = null;
        target.mLlCode = null;
        target.mLlAccount = null;
        target.mTvRefundAmount = null;
        target.mEtName = null;
        target.mEtPwd = null;
        target.mLoginButton = null;

        // The listeners are removed before the references are dropped, so the views no longer
        // reach the fragment through the anonymous listener classes.
        accountSwitchView.setOnClickListener(null);
        accountSwitchView = null;
        loginView.setOnClickListener(null);
        loginView = null;

        this.target = null;
    }
}
