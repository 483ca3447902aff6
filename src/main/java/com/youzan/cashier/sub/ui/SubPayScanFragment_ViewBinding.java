/*
 * Binds SubPayScanFragment's summary list and QR image to list_text_layout and third_scan_qr_img
 * through ButterKnife, and nulls both in unbind().
 */
package com.youzan.cashier.sub.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.youzan.cashier.sub.R;
import com.youzan.cashier.sub.widget.ListTextLayout;

public class SubPayScanFragment_ViewBinding<T extends SubPayScanFragment> implements Unbinder {
  protected T target;

  @UiThread
  public SubPayScanFragment_ViewBinding(T target, View source) {
    this.target = target;

    // Both lookups are required, so a missing id or a wrong view type throws here.
    target.mListTextLayout = Utils.findRequiredViewAsType(source, R.id.list_text_layout, "field 'mListTextLayout'", ListTextLayout.class);
    target.mQrImg = Utils.findRequiredViewAsType(source, R.id.third_scan_qr_img, "field 'mQrImg'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A repeated unbind() fails here, because target was cleared by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mListTextLayout = null;
    target.mQrImg = null;

    this.target = null;
  }
}
