/*
 * Connects a MarketingMainMenuFragment to the views of its inflated layout. The constructor finds
 * seven views by id, stores them in the fragment's fields and routes four button clicks to
 * fragment methods; unbind reverses that work. The four clickable views are also kept in this
 * object's own fields, because unbind needs them to remove the listeners after it has nulled the
 * fragment's fields. Construction must happen on the UI thread, and unbind may run only once per
 * instance.
 */
package com.youzan.cashier.marketing.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.youzan.cashier.marketing.R;

public class MarketingMainMenuFragment_ViewBinding<T extends MarketingMainMenuFragment> implements Unbinder {
  /**
   * The bound fragment; unbind sets it to null, which is how a second unbind call is detected.
   */
  protected T target;

  /**
   * Held only so unbind can clear this button's click listener; the next three View fields do the
   * same for their buttons.
   */
  private View mCouponNoticeBtnView;

  private View mMsgOrderBtnView;

  private View mHistoryBtnView;

  private View mAddMemberBtnView;

  @UiThread
  public MarketingMainMenuFragment_ViewBinding(final T target, View source) {
    this.target = target;

    // Utils.findRequiredViewAsType and Utils.castView throw when a required view is missing or of the wrong
    // type, so a layout lacking any of these ids fails here rather than later.
    target.mTargetListLayout = Utils.findRequiredViewAsType(source, R.id.target_list, "field 'mTargetListLayout'", LinearLayout.class);
    View view;
    view = Utils.findRequiredView(source, R.id.coupon_notice_btn, "field 'mCouponNoticeBtn' and method 'onCouponNoticeClicked'");
    target.mCouponNoticeBtn = Utils.castView(view, R.id.coupon_notice_btn, "field 'mCouponNoticeBtn'", TextView.class);
    mCouponNoticeBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCouponNoticeClicked();
      }
    });
    // The split line is kept as a plain View, so any view type with this id is accepted.
    target.mSplitLine = Utils.findRequiredView(source, R.id.split_line, "field 'mSplitLine'");
    view = Utils.findRequiredView(source, R.id.msg_order_btn, "field 'mMsgOrderBtn' and method 'onOrderSmsClicked'");
    target.mMsgOrderBtn = Utils.castView(view, R.id.msg_order_btn, "field 'mMsgOrderBtn'", TextView.class);
    mMsgOrderBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onOrderSmsClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.history_btn, "field 'mHistoryBtn' and method 'onHistoryBtnClicked'");
    target.mHistoryBtn = Utils.castView(view, R.id.history_btn, "field 'mHistoryBtn'", TextView.class);
    mHistoryBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onHistoryBtnClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.add_member_btn, "field 'mAddMemberBtn' and method 'onAddMemberBtnClicked'");
    target.mAddMemberBtn = Utils.castView(view, R.id.add_member_btn, "field 'mAddMemberBtn'", TextView.class);
    mAddMemberBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onAddMemberBtnClicked();
      }
    });
    target.mEmptyLayout = Utils.findRequiredViewAsType(source, R.id.empty_layout, "field 'mEmptyLayout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTargetListLayout = null;
    target.mCouponNoticeBtn = null;
    target.mSplitLine = null;
    target.mMsgOrderBtn = null;
    target.mHistoryBtn = null;
    target.mAddMemberBtn = null;
    target.mEmptyLayout = null;

    // The anonymous listeners captured target, so removing them stops the views from keeping the
    // fragment reachable.
    mCouponNoticeBtnView.setOnClickListener(null);
    mCouponNoticeBtnView = null;
    mMsgOrderBtnView.setOnClickListener(null);
    mMsgOrderBtnView = null;
    mHistoryBtnView.setOnClickListener(null);
    mHistoryBtnView = null;
    mAddMemberBtnView.setOnClickListener(null);
    mAddMemberBtnView = null;

    this.target = null;
  }
}
