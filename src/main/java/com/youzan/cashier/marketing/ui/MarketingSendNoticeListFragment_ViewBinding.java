/*
 * Connects a MarketingSendNoticeListFragment to its title text, empty-tips text and send button.
 * Send-button clicks go to onSendBtnClicked through a debouncing listener. The button is also kept
 * here so unbind can detach its listener after clearing the fragment's three fields. A second
 * unbind throws.
 */
package com.youzan.cashier.marketing.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.youzan.cashier.marketing.R;

public class MarketingSendNoticeListFragment_ViewBinding<T extends MarketingSendNoticeListFragment> implements Unbinder {
  protected T target;

  /**
   * Held only so unbind can remove the click listener.
   */
  private View mSendBtnView;

  @UiThread
  public MarketingSendNoticeListFragment_ViewBinding(final T target, View source) {
    this.target = target;

    target.mTitleTv = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'mTitleTv'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.send_btn, "field 'mSendBtn' and method 'onSendBtnClicked'");
    target.mSendBtn = Utils.castView(view, R.id.send_btn, "field 'mSendBtn'", TextView.class);
    mSendBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSendBtnClicked();
      }
    });
    target.mEmptyTipsTv = Utils.findRequiredViewAsType(source, R.id.empty_tips_tv, "field 'mEmptyTipsTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTitleTv = null;
    target.mSendBtn = null;
    target.mEmptyTipsTv = null;

    mSendBtnView.setOnClickListener(null);
    mSendBtnView = null;

    this.target = null;
  }
}
