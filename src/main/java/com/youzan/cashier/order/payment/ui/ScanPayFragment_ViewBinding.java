/*
 * Wires the scan screen's cancel button to ScanPayFragment.cancelScan and removes that listener in
 * unbind; no view fields are assigned.
 */
package com.youzan.cashier.order.payment.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.youzan.cashier.order.R;

public class ScanPayFragment_ViewBinding<T extends ScanPayFragment> implements Unbinder {
  protected T target;

  private View viewScanCancel;

  @UiThread
  public ScanPayFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // The cancel button must exist in the layout; only its click is bound.
    view = Utils.findRequiredView(source, R.id.bt_scan_cancel, "method 'cancelScan'");
    viewScanCancel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.cancelScan();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because target is nulled at the end of the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    viewScanCancel.setOnClickListener(null);
    viewScanCancel = null;

    this.target = null;
  }
}
