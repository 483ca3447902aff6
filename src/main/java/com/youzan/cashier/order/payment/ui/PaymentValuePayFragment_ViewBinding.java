/*
 * Binds the stored-value payment fragment's fourteen view fields to ids in its layout and wires
 * two clicks. The no-password text calls onPayNoPwdClicked and the send-code button calls
 * onSendCodeClicked. Every lookup is required, so a layout lacking any of these ids fails in the
 * constructor. unbind reverses all of it by nulling every field and listener, and may be called
 * only once.
 */
package com.youzan.cashier.order.payment.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.youzan.cashier.base.widget.item.SimpleListItemView;
import com.youzan.cashier.core.widget.NumberKeyBoardPad;
import com.youzan.cashier.core.widget.textview.NumberTextView;
import com.youzan.cashier.order.R;

public class PaymentValuePayFragment_ViewBinding<T extends PaymentValuePayFragment> implements Unbinder {
  protected T target;

  /**
   * Held so unbind can detach the no-password click listener.
   */
  private View viewPayNoPwd;

  /**
   * Held so unbind can detach the send-code click listener.
   */
  private View viewSendCode;

  /**
   * Must run on the UI thread after the fragment's layout is inflated; source is the root of that
   * layout.
   */
  @UiThread
  public PaymentValuePayFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.mGoodOrderNoView = Utils.findRequiredViewAsType(source, R.id.item_cashpay_order_no, "field 'mGoodOrderNoView'", SimpleListItemView.class);
    target.mGoodAmountView = Utils.findRequiredViewAsType(source, R.id.item_cashpay_good_amount, "field 'mGoodAmountView'", SimpleListItemView.class);
    target.mGoodPriceView = Utils.findRequiredViewAsType(source, R.id.item_cashpay_good_price, "field 'mGoodPriceView'", SimpleListItemView.class);
    target.mGoodDiscountView = Utils.findRequiredViewAsType(source, R.id.item_cashpay_good_discount, "field 'mGoodDiscountView'", SimpleListItemView.class);
    target.mGoodDiscountPriceView = Utils.findRequiredViewAsType(source, R.id.item_cashpay_good_discount_amount, "field 'mGoodDiscountPriceView'", SimpleListItemView.class);
    target.mTvOrderAmount = Utils.findRequiredViewAsType(source, R.id.tv_order_amount, "field 'mTvOrderAmount'", NumberTextView.class);
    target.mTvValueCardMoney = Utils.findRequiredViewAsType(source, R.id.tv_value_card_money, "field 'mTvValueCardMoney'", NumberTextView.class);
    target.mTvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'mTvName'", TextView.class);
    target.mTvTelephoneNumber = Utils.findRequiredViewAsType(source, R.id.tv_telephone_number, "field 'mTvTelephoneNumber'", TextView.class);
    // The same view fills mTvPayNoPwd and receives the click handler. castView checks that it is a
    // TextView, and the debouncing listener ignores rapid repeated taps so a double tap calls
    // onPayNoPwdClicked only once.
    view = Utils.findRequiredView(source, R.id.tv_pay_no_password, "field 'mTvPayNoPwd' and method 'onPayNoPwdClicked'");
    target.mTvPayNoPwd = Utils.castView(view, R.id.tv_pay_no_password, "field 'mTvPayNoPwd'", TextView.class);
    viewPayNoPwd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPayNoPwdClicked();
      }
    });
    target.mLlMessage = Utils.findRequiredViewAsType(source, R.id.ll_message, "field 'mLlMessage'", LinearLayout.class);
    // Same pattern for the send-code button, whose clicks reach onSendCodeClicked.
    view = Utils.findRequiredView(source, R.id.btn_send_code, "field 'mTvSendCode' and method 'onSendCodeClicked'");
    target.mTvSendCode = Utils.castView(view, R.id.btn_send_code, "field 'mTvSendCode'", TextView.class);
    viewSendCode = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSendCodeClicked();
      }
    });
    // These two are fields only. Keyboard input reaches the fragment through the listener the
    // fragment sets itself, not through this class.
    target.mTvCode = Utils.findRequiredViewAsType(source, R.id.tv_code, "field 'mTvCode'", TextView.class);
    target.mNumberKeyBoard = Utils.findRequiredViewAsType(source, R.id.number_keyboard, "field 'mNumberKeyBoard'", NumberKeyBoardPad.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second call throws here, because target is nulled at the end of the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mGoodOrderNoView = null;
    target.mGoodAmountView = null;
    target.mGoodPriceView = null;
    target.mGoodDiscountView = null;
    target.mGoodDiscountPriceView = null;
    target.mTvOrderAmount = null;
    target.mTvValueCardMoney = null;
    target.mTvName = null;
    target.mTvTelephoneNumber = null;
    target.mTvPayNoPwd = null;
    target.mLlMessage = null;
    target.mTvSendCode = null;
    target.mTvCode = null;
    target.mNumberKeyBoard = null;

    // Removing the listeners releases the anonymous classes that hold the fragment.
    viewPayNoPwd.setOnClickListener(null);
    viewPayNoPwd = null;
    viewSendCode.setOnClickListener(null);
    viewSendCode = null;

    this.target = null;
  }
}
