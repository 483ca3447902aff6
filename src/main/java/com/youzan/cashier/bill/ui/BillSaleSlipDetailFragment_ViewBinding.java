/*
 * Connects the slip fragment's stub and print-button fields and its two click handlers to views in
 * the layout, then disconnects them on unbind.
 */
package com.youzan.cashier.bill.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.youzan.cashier.bill.R;

public class BillSaleSlipDetailFragment_ViewBinding<T extends BillSaleSlipDetailFragment> implements Unbinder {
    protected T target;

    /**
     * These views are kept so that unbind can remove their click listeners.
     */
    private View printBtnView;

    private View closeBtnView;

    @UiThread
    public BillSaleSlipDetailFragment_ViewBinding(final T target, View source) {
        this.target = target;

        target.mStubInfoView = Utils.findRequiredViewAsType(source, R.id.stub_info, "field 'mStubInfoView'", LinearLayout.class);
        View view;
        view = Utils.findRequiredView(source, R.id.print_btn, "field 'mPrintBtn' and method 'printSaleSlip'");
        target.mPrintBtn = Utils.castView(view, R.id.print_btn, "field 'mPrintBtn'", TextView.class);
        printBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.printSaleSlip();
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_close_detail, "method 'onCloseClicked'");
        closeBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onCloseClicked();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // Calling unbind a second time throws, because target is cleared at the end of the first
        // call.
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mStubInfoView = null;
        target.mPrintBtn = null;

        printBtnView.setOnClickListener(null);
        printBtnView = null;
        closeBtnView.setOnClickListener(null);
        closeBtnView = null;

        this.target = null;
    }
}
