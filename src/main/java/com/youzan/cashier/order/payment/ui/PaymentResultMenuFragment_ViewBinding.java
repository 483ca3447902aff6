/*
 * Binds the 21 views of PaymentResultMenuFragment's layout into the fragment's fields and clears
 * them again. The constructor looks up each id in source and casts it to TextView or LinearLayout.
 * None of them has a click handler, so no view references are kept besides the target. unbind may
 * be called once, after which every bound field of the fragment is null.
 */
package com.youzan.cashier.order.payment.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.youzan.cashier.order.R;

public class PaymentResultMenuFragment_ViewBinding<T extends PaymentResultMenuFragment> implements Unbinder {
  /**
   * Non-null from construction until unbind, which uses it to tell whether the bindings are still
   * live.
   */
  protected T target;

  /**
   * Runs on the UI thread with source as the inflated fragment root; every lookup is required, so
   * a layout missing any of these ids fails during binding rather than later in showOrder.
   */
  @UiThread
  public PaymentResultMenuFragment_ViewBinding(T target, View source) {
    this.target = target;

    // Each findRequiredViewAsType throws, quoting the field name, if the id is absent or the view
    // is not of the given class.
    target.mBillNumTextView = Utils.findRequiredViewAsType(source, R.id.tv_bill_num, "field 'mBillNumTextView'", TextView.class);
    target.mTradeTimeTextView = Utils.findRequiredViewAsType(source, R.id.tv_trade_time, "field 'mTradeTimeTextView'", TextView.class);
    target.mCashierTextView = Utils.findRequiredViewAsType(source, R.id.tv_cashier, "field 'mCashierTextView'", TextView.class);
    target.mProductTotalNumTextView = Utils.findRequiredViewAsType(source, R.id.tv_product_total_num, "field 'mProductTotalNumTextView'", TextView.class);
    target.mProductTotalAmountTextView = Utils.findRequiredViewAsType(source, R.id.tv_product_total_amount, "field 'mProductTotalAmountTextView'", TextView.class);
    target.mDiscountWayTextView = Utils.findRequiredViewAsType(source, R.id.tv_discount_way, "field 'mDiscountWayTextView'", TextView.class);
    target.mDiscountAmountTextView = Utils.findRequiredViewAsType(source, R.id.tv_discount_amount, "field 'mDiscountAmountTextView'", TextView.class);
    target.mAmountRountoTextView = Utils.findRequiredViewAsType(source, R.id.tv_amount_roundto, "field 'mAmountRountoTextView'", TextView.class);
    target.mAmountReceiveTextView = Utils.findRequiredViewAsType(source, R.id.tv_amount_receive, "field 'mAmountReceiveTextView'", TextView.class);
    target.mAmountChangeTextView = Utils.findRequiredViewAsType(source, R.id.tv_amount_change, "field 'mAmountChangeTextView'", TextView.class);
    // The two LinearLayout rows are bound apart from their amount text views because showOrder
    // toggles the visibility of each whole row.
    target.mLlAmountChange = Utils.findRequiredViewAsType(source, R.id.ll_amount_change, "field 'mLlAmountChange'", LinearLayout.class);
    target.mAmountToZeroTextView = Utils.findRequiredViewAsType(source, R.id.tv_amount_tozero, "field 'mAmountToZeroTextView'", TextView.class);
    target.mLlAmountToZero = Utils.findRequiredViewAsType(source, R.id.ll_amount_tozero, "field 'mLlAmountToZero'", LinearLayout.class);
    target.mPaymentWayTextView = Utils.findRequiredViewAsType(source, R.id.tv_payment_way, "field 'mPaymentWayTextView'", TextView.class);
    // mProductContainerView is the parent to which showOrder appends one OrderProductView per
    // product.
    target.mProductContainerView = Utils.findRequiredViewAsType(source, R.id.ll_product_container, "field 'mProductContainerView'", LinearLayout.class);
    target.mTvMember = Utils.findRequiredViewAsType(source, R.id.tv_member, "field 'mTvMember'", TextView.class);
    target.mTvMobile = Utils.findRequiredViewAsType(source, R.id.tv_mobile, "field 'mTvMobile'", TextView.class);
    target.mTvCardNo = Utils.findRequiredViewAsType(source, R.id.tv_card_no, "field 'mTvCardNo'", TextView.class);
    target.mTvCredits = Utils.findRequiredViewAsType(source, R.id.tv_credits, "field 'mTvCredits'", TextView.class);
    target.mTvCreditsTotal = Utils.findRequiredViewAsType(source, R.id.tv_credits_total, "field 'mTvCreditsTotal'", TextView.class);
    // mLayoutMember is the section that showOrder makes visible when member info remains on the
    // order.
    target.mLayoutMember = Utils.findRequiredViewAsType(source, R.id.layout_member, "field 'mLayoutMember'", LinearLayout.class);
  }

  /**
   * Nulls every field the constructor set, in the same order, and then drops target.
   */
  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Calling unbind twice throws here because target was already set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mBillNumTextView = null;
    target.mTradeTimeTextView = null;
    target.mCashierTextView = null;
    target.mProductTotalNumTextView = null;
    target.mProductTotalAmountTextView = null;
    target.mDiscountWayTextView = null;
    target.mDiscountAmountTextView = null;
    target.mAmountRountoTextView = null;
    target.mAmountReceiveTextView = null;
    target.mAmountChangeTextView = null;
    target.mLlAmountChange = null;
    target.mAmountToZeroTextView = null;
    target.mLlAmountToZero = null;
    target.mPaymentWayTextView = null;
    target.mProductContainerView = null;
    target.mTvMember = null;
    target.mTvMobile = null;
    target.mTvCardNo = null;
    target.mTvCredits = null;
    target.mTvCreditsTotal = null;
    target.mLayoutMember = null;

    // Clearing target last makes any later unbind call fail at the check above.
    this.target = null;
  }
}
