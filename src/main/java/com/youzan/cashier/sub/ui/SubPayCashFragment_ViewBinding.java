/*
 * Binds SubPayCashFragment's welcome text, member block, name, phone and row list to their layout
 * ids through ButterKnife, and nulls them in unbind().
 */
package com.youzan.cashier.sub.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.youzan.cashier.sub.R;
import com.youzan.cashier.sub.widget.ListTextLayout;

public class SubPayCashFragment_ViewBinding<T extends SubPayCashFragment> implements Unbinder {
  protected T target;

  @UiThread
  public SubPayCashFragment_ViewBinding(T target, View source) {
    // Each lookup is required, so a missing id or a wrong view type throws before the fragment can
    // use any field.
    this.target = target;

    target.shopTitleTV = Utils.findRequiredViewAsType(source, R.id.member_header_shop_welcome, "field 'shopTitleTV'", TextView.class);
    // orderMemberLayout is bound as a plain View, with no type check.
    target.orderMemberLayout = Utils.findRequiredView(source, R.id.sub_order_member_layout, "field 'orderMemberLayout'");
    target.nameTV = Utils.findRequiredViewAsType(source, R.id.member_header_name, "field 'nameTV'", TextView.class);
    target.phoneTV = Utils.findRequiredViewAsType(source, R.id.member_header_phone, "field 'phoneTV'", TextView.class);
    target.mListTextLayout = Utils.findRequiredViewAsType(source, R.id.list_text_layout, "field 'mListTextLayout'", ListTextLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Calling unbind() a second time throws here, because target was set to null at the end of the
    // first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.shopTitleTV = null;
    target.orderMemberLayout = null;
    target.nameTV = null;
    target.phoneTV = null;
    target.mListTextLayout = null;

    this.target = null;
  }
}
