/*
 * Connects SubOrderGoodsAddFragment's header, footer and list views to their layout ids with
 * ButterKnife, and releases them in unbind(). The ids come from the sub module's R class.
 */
package com.youzan.cashier.sub.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.youzan.cashier.sub.R;
import com.youzan.titan.TitanRecyclerView;

public class SubOrderGoodsAddFragment_ViewBinding<T extends SubOrderGoodsAddFragment> implements Unbinder {
  protected T target;

  @UiThread
  public SubOrderGoodsAddFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.shopTitleTV = Utils.findRequiredViewAsType(source, R.id.member_header_shop_welcome, "field 'shopTitleTV'", TextView.class);
    // orderMemberLayout is bound as a plain View, so no type check is made for it.
    target.orderMemberLayout = Utils.findRequiredView(source, R.id.sub_order_member_layout, "field 'orderMemberLayout'");
    target.nameTV = Utils.findRequiredViewAsType(source, R.id.member_header_name, "field 'nameTV'", TextView.class);
    target.phoneTV = Utils.findRequiredViewAsType(source, R.id.member_header_phone, "field 'phoneTV'", TextView.class);
    target.cardNameTV = Utils.findRequiredViewAsType(source, R.id.member_header_member, "field 'cardNameTV'", TextView.class);
    target.productSumTV = Utils.findRequiredViewAsType(source, R.id.sub_take_order_sum, "field 'productSumTV'", TextView.class);
    target.productSumMoneyTV = Utils.findRequiredViewAsType(source, R.id.sub_take_order_sum_money, "field 'productSumMoneyTV'", TextView.class);
    target.mTakeOrderRecyclerView = Utils.findRequiredViewAsType(source, R.id.sub_take_order_layout, "field 'mTakeOrderRecyclerView'", TitanRecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Calling unbind() twice fails here, because target is cleared at the end of the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling each field stops the fragment from keeping references to its views after unbinding.
    target.shopTitleTV = null;
    target.orderMemberLayout = null;
    target.nameTV = null;
    target.phoneTV = null;
    target.cardNameTV = null;
    target.productSumTV = null;
    target.productSumMoneyTV = null;
    target.mTakeOrderRecyclerView = null;

    this.target = null;
  }
}
