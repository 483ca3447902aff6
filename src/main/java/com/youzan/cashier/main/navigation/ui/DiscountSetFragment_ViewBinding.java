/*
 * Binds DiscountSetFragment's five view fields to views looked up by id in the inflated layout,
 * and clears them again on unbind. The constructor fills the fields from the source view; unbind
 * nulls them and drops the target reference, so each instance can be unbound only once.
 */
package com.youzan.cashier.main.navigation.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.youzan.cashier.core.widget.scanner.ScannerEditText;
import com.youzan.cashier.main.R;

public class DiscountSetFragment_ViewBinding<T extends DiscountSetFragment> implements Unbinder {
  protected T target;

  @UiThread
  public DiscountSetFragment_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType fails with an error naming the field if an id is missing or the view
    // has another type.
    target.mEditText = Utils.findRequiredViewAsType(source, R.id.tv_search_coupon, "field 'mEditText'", ScannerEditText.class);
    target.mCouponLayout = Utils.findRequiredViewAsType(source, R.id.ll_coupon, "field 'mCouponLayout'", LinearLayout.class);
    target.mDiscountTipTextView = Utils.findRequiredViewAsType(source, R.id.tv_discount_tip, "field 'mDiscountTipTextView'", TextView.class);
    target.mRecyclerRateView = Utils.findRequiredViewAsType(source, R.id.rv_manage_rate, "field 'mRecyclerRateView'", RecyclerView.class);
    target.mRecyclerCutView = Utils.findRequiredViewAsType(source, R.id.rv_manage_cut, "field 'mRecyclerCutView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind finds the target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mEditText = null;
    target.mCouponLayout = null;
    target.mDiscountTipTextView = null;
    target.mRecyclerRateView = null;
    target.mRecyclerCutView = null;

    this.target = null;
  }
}
