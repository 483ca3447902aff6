/*
 * Connects a MarketingSendNoticeFragment to the nineteen views of its layout. The constructor
 * finds each view by id, checks its type where one is declared and writes it to the fragment field
 * of the same name. Eight of these views get click handlers that call the matching fragment
 * methods. Those eight are also stored in this object so unbind can later detach their listeners.
 * The layout must provide ListItemTextView rows, a MemberCardView, a CouponCardView and
 * CheckedTextView toggles of the declared classes, or binding fails.
 */
package com.youzan.cashier.marketing.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.youzan.cashier.base.widget.item.ListItemTextView;
import com.youzan.cashier.core.widget.member.CouponCardView;
import com.youzan.cashier.core.widget.member.MemberCardView;
import com.youzan.cashier.marketing.R;

public class MarketingSendNoticeFragment_ViewBinding<T extends MarketingSendNoticeFragment> implements Unbinder {
  /**
   * The bound fragment; unbind sets it to null, which marks the binding as cleared.
   */
  protected T target;

  /**
   * This field and the seven View fields after it hold the clickable views, so unbind can remove
   * their listeners after it has nulled the fragment's fields.
   */
  private View mCloseBtnView;

  private View mSendTargetItemView;

  private View mSendWayItemView;

  private View mSelectedSendItemView;

  private View mSendDateItemView;

  private View mWechatCheckedTvView;

  private View mMsgCheckedTvView;

  private View mSendBtnView;

  @UiThread
  public MarketingSendNoticeFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Looked up without a type, then cast by Utils.castView; the same view object serves as field value
    // and click target.
    view = Utils.findRequiredView(source, R.id.close_btn, "field 'mCloseBtn' and method 'onCloseBtnClicked'");
    target.mCloseBtn = Utils.castView(view, R.id.close_btn, "field 'mCloseBtn'", ImageView.class);
    mCloseBtnView = view;
    // The listener reads the final target parameter, so it keeps the fragment reachable until
    // unbind removes it. Debouncing means a burst of taps runs onCloseBtnClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCloseBtnClicked();
      }
    });
    target.mTitleView = Utils.findRequiredViewAsType(source, R.id.title_view, "field 'mTitleView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.send_target_item, "field 'mSendTargetItem' and method 'onSendTargetItemClicked'");
    target.mSendTargetItem = Utils.castView(view, R.id.send_target_item, "field 'mSendTargetItem'", ListItemTextView.class);
    mSendTargetItemView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSendTargetItemClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.send_way_item, "field 'mSendWayItem' and method 'onSendWayItemClicked'");
    target.mSendWayItem = Utils.castView(view, R.id.send_way_item, "field 'mSendWayItem'", ListItemTextView.class);
    mSendWayItemView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSendWayItemClicked();
      }
    });
    target.mSendWayLayout = Utils.findRequiredViewAsType(source, R.id.send_way_layout, "field 'mSendWayLayout'", LinearLayout.class);
    // Field and handler names differ here: the row is mSelectedSendItem, but its click goes to
    // onSendItemClicked.
    view = Utils.findRequiredView(source, R.id.selected_send_item, "field 'mSelectedSendItem' and method 'onSendItemClicked'");
    target.mSelectedSendItem = Utils.castView(view, R.id.selected_send_item, "field 'mSelectedSendItem'", ListItemTextView.class);
    mSelectedSendItemView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSendItemClicked();
      }
    });
    target.mMemberCardView = Utils.findRequiredViewAsType(source, R.id.member_card_view, "field 'mMemberCardView'", MemberCardView.class);
    target.mCouponCardView = Utils.findRequiredViewAsType(source, R.id.coupon_card_view, "field 'mCouponCardView'", CouponCardView.class);
    view = Utils.findRequiredView(source, R.id.send_date_item, "field 'mSendDateItem' and method 'onSendDateItemClicked'");
    target.mSendDateItem = Utils.castView(view, R.id.send_date_item, "field 'mSendDateItem'", ListItemTextView.class);
    mSendDateItemView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSendDateItemClicked();
      }
    });
    // mSplitLine is bound as a plain View with no cast, so any view type with this id is accepted.
    target.mSplitLine = Utils.findRequiredView(source, R.id.split_line, "field 'mSplitLine'");
    target.mPreviewLayout = Utils.findRequiredViewAsType(source, R.id.preview_layout, "field 'mPreviewLayout'", LinearLayout.class);
    // The two CheckedTextViews route to separate handlers: wechat_checked_tv calls
    // onWechatPreviewClicked and msg_checked_tv calls onSmsPreviewClicked. The binding only
    // forwards the click; it never changes the checked state.
    view = Utils.findRequiredView(source, R.id.wechat_checked_tv, "field 'mWechatCheckedTv' and method 'onWechatPreviewClicked'");
    target.mWechatCheckedTv = Utils.castView(view, R.id.wechat_checked_tv, "field 'mWechatCheckedTv'", CheckedTextView.class);
    mWechatCheckedTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onWechatPreviewClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.msg_checked_tv, "field 'mMsgCheckedTv' and method 'onSmsPreviewClicked'");
    target.mMsgCheckedTv = Utils.castView(view, R.id.msg_checked_tv, "field 'mMsgCheckedTv'", CheckedTextView.class);
    mMsgCheckedTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSmsPreviewClicked();
      }
    });
    // The preview content views from here to the send button get no listeners, so only the
    // fragment writes to them.
    target.mSmsPreviewContentTv = Utils.findRequiredViewAsType(source, R.id.sms_preview_content_tv, "field 'mSmsPreviewContentTv'", TextView.class);
    target.mWechatPreviewLayout = Utils.findRequiredViewAsType(source, R.id.wechat_preview_content_layout, "field 'mWechatPreviewLayout'", LinearLayout.class);
    // These three ids carry no wechat prefix; each lookup returns the first view with that id
    // under source.
    target.mWechatPreviewTitleTv = Utils.findRequiredViewAsType(source, R.id.preview_title_tv, "field 'mWechatPreviewTitleTv'", TextView.class);
    target.mWechatPreviewNameTv = Utils.findRequiredViewAsType(source, R.id.preview_name_tv, "field 'mWechatPreviewNameTv'", TextView.class);
    target.mWechatPreviewCardNoTv = Utils.findRequiredViewAsType(source, R.id.preview_card_no_tv, "field 'mWechatPreviewCardNoTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.send_btn, "field 'mSendBtn' and method 'onSendBtnClicked'");
    target.mSendBtn = Utils.castView(view, R.id.send_btn, "field 'mSendBtn'", TextView.class);
    mSendBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSendBtnClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mCloseBtn = null;
    target.mTitleView = null;
    target.mSendTargetItem = null;
    target.mSendWayItem = null;
    target.mSendWayLayout = null;
    target.mSelectedSendItem = null;
    target.mMemberCardView = null;
    target.mCouponCardView = null;
    target.mSendDateItem = null;
    target.mSplitLine = null;
    target.mPreviewLayout = null;
    target.mWechatCheckedTv = null;
    target.mMsgCheckedTv = null;
    target.mSmsPreviewContentTv = null;
    target.mWechatPreviewLayout = null;
    target.mWechatPreviewTitleTv = null;
    target.mWechatPreviewNameTv = null;
    target.mWechatPreviewCardNoTv = null;
    target.mSendBtn = null;

    // Setting each listener to null releases the anonymous listener and the fragment it captured.
    mCloseBtnView.setOnClickListener(null);
    mCloseBtnView = null;
    mSendTargetItemView.setOnClickListener(null);
    mSendTargetItemView = null;
    mSendWayItemView.setOnClickListener(null);
    mSendWayItemView = null;
    mSelectedSendItemView.setOnClickListener(null);
    mSelectedSendItemView = null;
    mSendDateItemView.setOnClickListener(null);
    mSendDateItemView = null;
    mWechatCheckedTvView.setOnClickListener(null);
    mWechatCheckedTvView = null;
    mMsgCheckedTvView.setOnClickListener(null);
    mMsgCheckedTvView = null;
    mSendBtnView.setOnClickListener(null);
    mSendBtnView = null;

    this.target = null;
  }
}
