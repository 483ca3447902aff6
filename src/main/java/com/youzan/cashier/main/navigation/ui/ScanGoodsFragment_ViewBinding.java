/*
 * Attaches a debounced click listener to the tvCancelScan view that calls finish on a
 * ScanGoodsFragment. No fragment field is set, so unbind only detaches that listener and drops the
 * target.
 */
package com.youzan.cashier.main.navigation.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.youzan.cashier.main.R;

public class ScanGoodsFragment_ViewBinding<T extends ScanGoodsFragment> implements Unbinder {
  protected T target;

  private View cancelScanView;

  @UiThread
  public ScanGoodsFragment_ViewBinding(final T target, View source) {
    this.target = target;

    // The description names only the method, because no field receives this view.
    View view = Utils.findRequiredView(source, R.id.tvCancelScan, "method 'finish'");
    cancelScanView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.finish();
      }
    });
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // A repeated unbind finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    cancelScanView.setOnClickListener(null);
    cancelScanView = null;
    this.target = null;
  }
}
