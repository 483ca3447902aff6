/*
 * Connects PaymentResultDetailFragment to its layout. The constructor looks up four clickable
 * views and the amount view in source, stores them in the fragment's fields, and routes each click
 * to the matching fragment method. unbind reverses this by clearing the fields and listeners, so
 * the fragment's null checks on mPrintOrder then see an unbound view; it may run only once.
 */
package com.youzan.cashier.order.payment.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.youzan.cashier.core.widget.textview.NumberTextView;
import com.youzan.cashier.order.R;

public class PaymentResultDetailFragment_ViewBinding<T extends PaymentResultDetailFragment> implements Unbinder {
  protected T target;

  /**
   * Clickable views are kept here so that unbind can detach their listeners after the fragment's
   * own fields are nulled.
   */
  private View viewContinuePay;

  private View viewPrintSaleSlip;

  private View viewPrintOrder;

  private View viewLimitAmount;

  @UiThread
  public PaymentResultDetailFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws, quoting this field-and-method text, if the id is missing from
    // source; castView likewise fails when the view is not a TextView.
    view = Utils.findRequiredView(source, R.id.tv_continue_pay, "field 'mContinuePayTextView' and method 'click'");
    target.mContinuePayTextView = Utils.castView(view, R.id.tv_continue_pay, "field 'mContinuePayTextView'", TextView.class);
    viewContinuePay = view;
    // DebouncingOnClickListener filters out rapid repeated clicks, so a quick double tap does not
    // print or navigate twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click();
      }
    });
    // The amount view has no click handler, so only the field is bound and no view reference is
    // kept.
    target.mAmountView = Utils.findRequiredViewAsType(source, R.id.tv_amount, "field 'mAmountView'", NumberTextView.class);
    view = Utils.findRequiredView(source, R.id.tv_print_sale_slip, "field 'mPrintSaleSlip' and method 'onPrintSaleSlipClicked'");
    target.mPrintSaleSlip = Utils.castView(view, R.id.tv_print_sale_slip, "field 'mPrintSaleSlip'", TextView.class);
    viewPrintSaleSlip = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onPrintSaleSlipClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_print_order, "field 'mPrintOrder' and method 'onPrintOrderClicked'");
    target.mPrintOrder = Utils.castView(view, R.id.tv_print_order, "field 'mPrintOrder'", TextView.class);
    viewPrintOrder = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onPrintOrderClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.limit_amount_hint, "field 'mLimitAmount' and method 'limitAmountAction'");
    target.mLimitAmount = Utils.castView(view, R.id.limit_amount_hint, "field 'mLimitAmount'", TextView.class);
    viewLimitAmount = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.limitAmountAction();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind fails here because target was cleared at the end of the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mContinuePayTextView = null;
    target.mAmountView = null;
    target.mPrintSaleSlip = null;
    target.mPrintOrder = null;
    target.mLimitAmount = null;

    // Listeners are removed so the views no longer hold the anonymous listeners that refer to the
    // fragment.
    viewContinuePay.setOnClickListener(null);
    viewContinuePay = null;
    viewPrintSaleSlip.setOnClickListener(null);
    viewPrintSaleSlip = null;
    viewPrintOrder.setOnClickListener(null);
    viewPrintOrder = null;
    viewLimitAmount.setOnClickListener(null);
    viewLimitAmount = null;

    this.target = null;
  }
}
