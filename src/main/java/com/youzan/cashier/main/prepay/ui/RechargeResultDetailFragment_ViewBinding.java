/*
 * Connects RechargeResultDetailFragment to its layout. The constructor looks up the continue and
 * print views by id, stores them in the fragment's fields and wires the print view's clicks to
 * clickPrintBtn through a debouncing listener that ignores rapid repeat taps. unbind reverses this
 * by nulling the fields and removing the listener.
 */
package com.youzan.cashier.main.prepay.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.youzan.cashier.main.R;

public class RechargeResultDetailFragment_ViewBinding<T extends RechargeResultDetailFragment> implements Unbinder {
  protected T target;

  private View viewPrintRecharge;

  @UiThread
  public RechargeResultDetailFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.mTvContinue = Utils.findRequiredViewAsType(source, R.id.tv_continue, "field 'mTvContinue'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_print_recharge, "field 'mTvPrintRecharge' and method 'clickPrintBtn'");
    target.mTvPrintRecharge = Utils.castView(view, R.id.tv_print_recharge, "field 'mTvPrintRecharge'", TextView.class);
    // Kept here so unbind can still remove the click listener after the fragment's field is
    // cleared.
    viewPrintRecharge = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickPrintBtn();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind call fails here because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTvContinue = null;
    target.mTvPrintRecharge = null;

    viewPrintRecharge.setOnClickListener(null);
    viewPrintRecharge = null;

    this.target = null;
  }
}
