/*
 * Binds the fragment's view fields by id from the inflated layout and wires the sure button's
 * click to toCodePay through a debouncing listener. The constructor fills every bound field and
 * keeps the button view so that unbind can detach its listener. unbind nulls all fields and the
 * target, so a second unbind throws IllegalStateException.
 */
package com.youzan.cashier.order.payment.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.youzan.cashier.base.widget.item.SimpleListItemView;
import com.youzan.cashier.core.widget.textview.NumberTextView;
import com.youzan.cashier.order.R;

public class PaymentECardFragment_ViewBinding<T extends PaymentECardFragment> implements Unbinder {
  protected T target;

  /**
   * Kept only so that unbind can remove the click listener it sets.
   */
  private View viewSure;

  @UiThread
  public PaymentECardFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or the view has another type; the quoted
    // string names the field in that error.
    target.mOrderNoView = Utils.findRequiredViewAsType(source, R.id.item_cashpay_order_no, "field 'mOrderNoView'", SimpleListItemView.class);
    target.mGoodAmountView = Utils.findRequiredViewAsType(source, R.id.item_cashpay_good_amount, "field 'mGoodAmountView'", SimpleListItemView.class);
    target.mGoodPriceView = Utils.findRequiredViewAsType(source, R.id.item_cashpay_good_price, "field 'mGoodPriceView'", SimpleListItemView.class);
    target.mGoodDiscountView = Utils.findRequiredViewAsType(source, R.id.item_cashpay_good_discount, "field 'mGoodDiscountView'", SimpleListItemView.class);
    target.mGoodDiscountPriceView = Utils.findRequiredViewAsType(source, R.id.item_cashpay_good_discount_amount, "field 'mGoodDiscountPriceView'", SimpleListItemView.class);
    target.mOrderAmountTextView = Utils.findRequiredViewAsType(source, R.id.tv_order_amount, "field 'mOrderAmountTextView'", NumberTextView.class);
    target.mEtPhone = Utils.findRequiredViewAsType(source, R.id.edt_code, "field 'mEtPhone'", EditText.class);
    // Looked up once and shared by the mTvSure field and the click handler, so both refer to the
    // same view.
    view = Utils.findRequiredView(source, R.id.btn_sure, "field 'mTvSure' and method 'toCodePay'");
    target.mTvSure = Utils.castView(view, R.id.btn_sure, "field 'mTvSure'", TextView.class);
    viewSure = view;
    // DebouncingOnClickListener drops rapid repeat clicks, so a quick double tap calls toCodePay
    // only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toCodePay();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A null target means unbind already ran.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mOrderNoView = null;
    target.mGoodAmountView = null;
    target.mGoodPriceView = null;
    target.mGoodDiscountView = null;
    target.mGoodDiscountPriceView = null;
    target.mOrderAmountTextView = null;
    target.mEtPhone = null;
    target.mTvSure = null;

    viewSure.setOnClickListener(null);
    viewSure = null;

    this.target = null;
  }
}
