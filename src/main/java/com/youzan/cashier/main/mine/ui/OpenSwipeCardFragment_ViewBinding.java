/*
 * Binds OpenSwipeCardFragment's annotated fields and click methods to the views under a given
 * root. The constructor looks up each id and stores the typed views in the target's fields. It
 * also sets debounced click listeners for the center row, the open button, the close icon and the
 * service entry. It keeps those four views so unbind can detach their listeners. unbind clears
 * every field and listener and may run only once.
 */
package com.youzan.cashier.main.mine.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.youzan.cashier.main.R;

public class OpenSwipeCardFragment_ViewBinding<T extends OpenSwipeCardFragment> implements Unbinder {
  /**
   * Set to null by unbind, which is how a second call is detected.
   */
  protected T target;

  private View centerLayoutView;
  private View openButtonView;
  private View closeView;
  private View serviceView;

  @UiThread
  public OpenSwipeCardFragment_ViewBinding(final T target, View source) {
    this.target = target;

    // The Required lookups throw IllegalStateException, naming the field or method in the message,
    // when an id is missing from the layout or the view has another type.
    View view;
    target.mTopImageView = Utils.findRequiredViewAsType(source, R.id.cashier_fee_top_img, "field 'mTopImageView'", ImageView.class);
    target.mTopTitleTextView = Utils.findRequiredViewAsType(source, R.id.cashier_fee_top_title, "field 'mTopTitleTextView'", TextView.class);
    target.mTopHintTextView = Utils.findRequiredViewAsType(source, R.id.cashier_fee_top_hint, "field 'mTopHintTextView'", TextView.class);
    // This view serves both a field and a click method, so it is looked up once and then cast.
    view = Utils.findRequiredView(source, R.id.cashier_fee_layout_center, "field 'mCenterLayout' and method 'goToShopVerify'");
    target.mCenterLayout = Utils.castView(view, R.id.cashier_fee_layout_center, "field 'mCenterLayout'", LinearLayout.class);
    centerLayoutView = view;
    // DebouncingOnClickListener drops clicks that come too soon after another, so a quick double
    // tap calls the method once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.goToShopVerify();
      }
    });
    target.mCenterTitleTextView = Utils.findRequiredViewAsType(source, R.id.cashier_fee_center_title, "field 'mCenterTitleTextView'", TextView.class);
    target.mCenterHintTextView = Utils.findRequiredViewAsType(source, R.id.cashier_fee_center_hint, "field 'mCenterHintTextView'", TextView.class);
    target.mCenterArrowImageView = Utils.findRequiredViewAsType(source, R.id.cashier_fee_center_arrow, "field 'mCenterArrowImageView'", ImageView.class);
    target.mBottomHintTextView = Utils.findRequiredViewAsType(source, R.id.cashier_fee_bottom_hint, "field 'mBottomHintTextView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.cashier_fee_button, "field 'mButtonTextView' and method 'openButtonClicked'");
    target.mButtonTextView = Utils.castView(view, R.id.cashier_fee_button, "field 'mButtonTextView'", TextView.class);
    openButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.openButtonClicked();
      }
    });
    // The close and service views feed only click methods, so no field is set; the view is kept
    // just for unbind.
    view = Utils.findRequiredView(source, R.id.iv_close, "method 'onCloseClick'");
    closeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCloseClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.cashier_fee_service, "method 'servicePhoneClicked'");
    serviceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.servicePhoneClicked();
      }
    });
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind fails here because target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTopImageView = null;
    target.mTopTitleTextView = null;
    target.mTopHintTextView = null;
    target.mCenterLayout = null;
    target.mCenterTitleTextView = null;
    target.mCenterHintTextView = null;
    target.mCenterArrowImageView = null;
    target.mBottomHintTextView = null;
    target.mButtonTextView = null;

    // Removing the listeners stops the anonymous classes, which refer to target, from keeping the
    // fragment reachable through the views.
    centerLayoutView.setOnClickListener(null);
    centerLayoutView = null;
    openButtonView.setOnClickListener(null);
    openButtonView = null;
    closeView.setOnClickListener(null);
    closeView = null;
    serviceView.setOnClickListener(null);
    serviceView = null;

    this.target = null;
  }
}
