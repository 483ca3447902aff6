/*
 * Looks up the third-party payment fragment's views in the inflated layout and stores them in the
 * fragment's fields. It also routes two clicks to fragment methods: the confirm button calls
 * toCodePay and the code-input area calls toCodeReceive. Each lookup is required, so a layout
 * missing any of these ids fails in the constructor instead of leaving a null field. The
 * constructor runs on the UI thread once the view exists. unbind clears every field and listener
 * it set, and may run only once.
 */
package com.youzan.cashier.order.payment.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.youzan.cashier.base.widget.item.SimpleListItemView;
import com.youzan.cashier.core.widget.scanner.ScannerEditText;
import com.youzan.cashier.core.widget.textview.NumberTextView;
import com.youzan.cashier.order.R;

public class PaymentThirdPayFragment_ViewBinding<T extends PaymentThirdPayFragment> implements Unbinder {
  protected T target;

  /**
   * Kept only so unbind can remove the click listener from the confirm button.
   */
  private View viewSure;

  /**
   * Kept only so unbind can remove the click listener from the code-input area.
   */
  private View viewCodeInput;

  @UiThread
  public PaymentThirdPayFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.mOrderDetailLayout = Utils.findRequiredViewAsType(source, R.id.orderDetailLayout, "field 'mOrderDetailLayout'", ViewGroup.class);
    target.mGoodAmountView = Utils.findRequiredViewAsType(source, R.id.item_cashpay_good_amount, "field 'mGoodAmountView'", SimpleListItemView.class);
    target.mGoodPriceView = Utils.findRequiredViewAsType(source, R.id.item_cashpay_good_price, "field 'mGoodPriceView'", SimpleListItemView.class);
    target.mGoodDiscountView = Utils.findRequiredViewAsType(source, R.id.item_cashpay_good_discount, "field 'mGoodDiscountView'", SimpleListItemView.class);
    target.mGoodDiscountPriceView = Utils.findRequiredViewAsType(source, R.id.item_cashpay_good_discount_amount, "field 'mGoodDiscountPriceView'", SimpleListItemView.class);
    target.mOrderAmountTextView = Utils.findRequiredViewAsType(source, R.id.tv_order_amount, "field 'mOrderAmountTextView'", NumberTextView.class);
    target.mPayCode = Utils.findRequiredViewAsType(source, R.id.edt_code, "field 'mPayCode'", ScannerEditText.class);
    // One lookup serves both the mTvSure field and the click binding; castView then checks that
    // the same view is a TextView.
    view = Utils.findRequiredView(source, R.id.btn_sure, "field 'mTvSure' and method 'toCodePay'");
    target.mTvSure = Utils.castView(view, R.id.btn_sure, "field 'mTvSure'", TextView.class);
    viewSure = view;
    // The debouncing listener drops rapid repeated taps, so a double tap does not call toCodePay
    // twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toCodePay();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_code_input, "field 'mCodeInputLayout' and method 'toCodeReceive'");
    target.mCodeInputLayout = Utils.castView(view, R.id.rl_code_input, "field 'mCodeInputLayout'", ViewGroup.class);
    viewCodeInput = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toCodeReceive();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind call throws here, because target is cleared at the end of the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mOrderDetailLayout = null;
    target.mGoodAmountView = null;
    target.mGoodPriceView = null;
    target.mGoodDiscountView = null;
    target.mGoodDiscountPriceView = null;
    target.mOrderAmountTextView = null;
    target.mPayCode = null;
    target.mTvSure = null;
    target.mCodeInputLayout = null;

    // Detaching the listeners drops the anonymous classes that hold the fragment, so the views no
    // longer reference it.
    viewSure.setOnClickListener(null);
    viewSure = null;
    viewCodeInput.setOnClickListener(null);
    viewCodeInput = null;

    this.target = null;
  }
}
