/*
 * Connects the payment menu fragment's fields to views found in the source layout, and sends each
 * row's click to the fragment's matching to… method. The constructor looks up every view once.
 * Rows with a click handler are also kept in the view_ fields so that unbind can detach their
 * listeners later; display-only views are set on the target and not kept. unbind may run once, and
 * afterwards every field it bound on the target is null.
 */
package com.youzan.cashier.order.payment.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.youzan.cashierhd.R;

/**
 * Binds the pay-way rows of the payment menu and their click handlers (one per pay way).
 */
public class PaymentMenuFragment_ViewBinding<T extends PaymentMenuFragment> implements Unbinder {
  /**
   * unbind sets this to null, so a second unbind finds null and throws.
   */
  protected T target;
  /**
   * Kept only so unbind can clear the click listener set on this row; the seven view_ fields below
   * serve the same purpose for their rows.
   */
  private View view_bill_list_item_name;
  private View view_bill_list_item_time;
  private View view_bill_list_item_line;
  private View view_bill_list_item_price;
  private View view_wv_bill;
  private View view_capture_viewfinder_view;
  private View view_capture_frame;
  private View view_capture_bottom_hint;

  /**
   * Must run on the UI thread. Any view missing from source makes findRequiredView throw, with the
   * given description naming the field and method bound to it.
   */
  @UiThread
  public PaymentMenuFragment_ViewBinding(final T target, View source) {
    // The listeners below capture the final target parameter, not this field, so clearing the
    // field in unbind does not affect what they call.
    this.target = target;

    View view;
    // The description string is used only in the error message when the id is absent from the
    // layout.
    view = Utils.findRequiredView(source, R.id.bill_list_item_name, "field 'mWechatLayout' and method 'toWeChat'");
    // castView fails with that description when the found view is not a LinearLayout, so the
    // layout's view under this id must be one.
    target.mWechatLayout = Utils.castView(view, R.id.bill_list_item_name, "field 'mWechatLayout'", LinearLayout.class);
    view_bill_list_item_name = view;
    // DebouncingOnClickListener ignores further clicks until it re-enables itself on the main
    // thread, so a quick double tap calls toWeChat only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toWeChat();
      }
    });
    // This row follows the same pattern: lookup, type check, kept for unbind, and its click calls
    // toAlipay.
    view = Utils.findRequiredView(source, R.id.bill_list_item_time, "field 'mAlipayLayout' and method 'toAlipay'");
    target.mAlipayLayout = Utils.castView(view, R.id.bill_list_item_time, "field 'mAlipayLayout'", LinearLayout.class);
    view_bill_list_item_time = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toAlipay();
      }
    });
    // The row under bill_list_item_line is bound the same way, and its click goes to toQrCode.
    view = Utils.findRequiredView(source, R.id.bill_list_item_line, "field 'mQrCodeLayout' and method 'toQrCode'");
    target.mQrCodeLayout = Utils.castView(view, R.id.bill_list_item_line, "field 'mQrCodeLayout'", LinearLayout.class);
    view_bill_list_item_line = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toQrCode();
      }
    });
    // These three text views only display data, so no listener is set and nothing is kept for
    // unbind.
    target.mtvOrderPushTitle = Utils.findRequiredViewAsType(source, R.id.cash_notice_marquee, "field 'mtvOrderPushTitle'", TextView.class);
    target.mTvValue = Utils.findRequiredViewAsType(source, R.id.bill_list_order_status, "field 'mTvValue'", TextView.class);
    target.mTvValueCardMoney = Utils.findRequiredViewAsType(source, R.id.checked_txt, "field 'mTvValueCardMoney'", TextView.class);
    // The value card row's click calls toValuePay, debounced like the others.
    view = Utils.findRequiredView(source, R.id.bill_list_item_price, "field 'mValueCardLayout' and method 'toValuePay'");
    target.mValueCardLayout = Utils.castView(view, R.id.bill_list_item_price, "field 'mValueCardLayout'", LinearLayout.class);
    view_bill_list_item_price = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toValuePay();
      }
    });
    // The row under wv_bill sends its click to toYouZanECard.
    view = Utils.findRequiredView(source, R.id.wv_bill, "field 'mECardLayout' and method 'toYouZanECard'");
    target.mECardLayout = Utils.castView(view, R.id.wv_bill, "field 'mECardLayout'", LinearLayout.class);
    view_wv_bill = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toYouZanECard();
      }
    });
    // mOtherLayout is bound without a click handler, so no view_ field keeps it.
    target.mOtherLayout = Utils.findRequiredViewAsType(source, R.id.capture_button_createcode, "field 'mOtherLayout'", LinearLayout.class);
    // The card row's click calls toCardPay.
    view = Utils.findRequiredView(source, R.id.capture_viewfinder_view, "field 'mCardLayout' and method 'toCardPay'");
    target.mCardLayout = Utils.castView(view, R.id.capture_viewfinder_view, "field 'mCardLayout'", LinearLayout.class);
    view_capture_viewfinder_view = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toCardPay();
      }
    });
    // The cash row's click calls toCashPay.
    view = Utils.findRequiredView(source, R.id.capture_frame, "field 'mCashLayout' and method 'toCashPay'");
    target.mCashLayout = Utils.castView(view, R.id.capture_frame, "field 'mCashLayout'", LinearLayout.class);
    view_capture_frame = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toCashPay();
      }
    });
    // The order push row's click calls toOrderPush.
    view = Utils.findRequiredView(source, R.id.capture_bottom_hint, "field 'mOrderPushLayout' and method 'toOrderPush'");
    target.mOrderPushLayout = Utils.castView(view, R.id.capture_bottom_hint, "field 'mOrderPushLayout'", LinearLayout.class);
    view_capture_bottom_hint = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toOrderPush();
      }
    });
    // findRequiredViewAsType does the lookup and the type check in one call; these last three
    // views are display-only.
    target.mIvOrderPushIcon = Utils.findRequiredViewAsType(source, R.id.notice_container, "field 'mIvOrderPushIcon'", ImageView.class);
    // This view is typed as a plain View, so any view with this id passes the type check.
    target.mViewPlaceHolder = Utils.findRequiredViewAsType(source, R.id.capture_preview_view, "field 'mViewPlaceHolder'", View.class);
    target.mSwipeCardStatusTextView = Utils.findRequiredViewAsType(source, R.id.capture_button_cancel, "field 'mSwipeCardStatusTextView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Guards against a second unbind, which would otherwise call setOnClickListener on the view_
    // fields already set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The field is cleared first so that the guard above catches any later call.
    this.target = null;

    // Nulls every field the constructor set, so the fragment holds no views once its layout is
    // gone.
    target.mWechatLayout = null;
    target.mAlipayLayout = null;
    target.mQrCodeLayout = null;
    target.mtvOrderPushTitle = null;
    target.mTvValue = null;
    target.mTvValueCardMoney = null;
    target.mValueCardLayout = null;
    target.mECardLayout = null;
    target.mOtherLayout = null;
    target.mCardLayout = null;
    target.mCashLayout = null;
    target.mOrderPushLayout = null;
    target.mIvOrderPushIcon = null;
    target.mViewPlaceHolder = null;
    target.mSwipeCardStatusTextView = null;

    // Removing each listener drops the row's reference to the captured target; the field is then
    // cleared.
    view_bill_list_item_name.setOnClickListener(null);
    view_bill_list_item_name = null;
    view_bill_list_item_time.setOnClickListener(null);
    view_bill_list_item_time = null;
    view_bill_list_item_line.setOnClickListener(null);
    view_bill_list_item_line = null;
    view_bill_list_item_price.setOnClickListener(null);
    view_bill_list_item_price = null;
    view_wv_bill.setOnClickListener(null);
    view_wv_bill = null;
    view_capture_viewfinder_view.setOnClickListener(null);
    view_capture_viewfinder_view = null;
    view_capture_frame.setOnClickListener(null);
    view_capture_frame = null;
    view_capture_bottom_hint.setOnClickListener(null);
    view_capture_bottom_hint = null;
  }
}
