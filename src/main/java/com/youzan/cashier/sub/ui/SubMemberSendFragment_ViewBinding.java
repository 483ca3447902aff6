/*
 * Binds SubMemberSendFragment's QR image with ButterKnife. The constructor looks up the required
 * ImageView in the source view and stores it in the fragment's mQrImg, and unbind() clears it
 * again.
 */
package com.youzan.cashier.sub.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.youzan.cashier.sub.R;

public class SubMemberSendFragment_ViewBinding<T extends SubMemberSendFragment> implements Unbinder {
  protected T target;

  @UiThread
  public SubMemberSendFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.mQrImg = Utils.findRequiredViewAsType(source, R.id.scan_to_have_qr_img, "field 'mQrImg'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind() throws here instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mQrImg = null;

    this.target = null;
  }
}
