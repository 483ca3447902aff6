/*
 * Connects RechargeResultMenuFragment to its layout. The constructor finds each of the nine views
 * by id, casts it to the field's type and stores it in the fragment. Utils.findRequiredViewAsType
 * fails with an exception naming the field if the id is missing or the view has another type.
 * unbind clears all nine fields so the fragment no longer holds the views.
 */
package com.youzan.cashier.main.prepay.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.youzan.cashier.base.widget.item.SimpleListItemView;
import com.youzan.cashier.core.widget.textview.NumberTextView;
import com.youzan.cashier.main.R;

public class RechargeResultMenuFragment_ViewBinding<T extends RechargeResultMenuFragment> implements Unbinder {
  protected T target;

  @UiThread
  public RechargeResultMenuFragment_ViewBinding(T target, View source) {
    this.target = target;

    // Only the amount is a NumberTextView, and the other eight rows are SimpleListItemView.
    target.mRechargeAmount = Utils.findRequiredViewAsType(source, R.id.rechargeAmount, "field 'mRechargeAmount'", NumberTextView.class);
    target.mBillTime = Utils.findRequiredViewAsType(source, R.id.billTime, "field 'mBillTime'", SimpleListItemView.class);
    target.mBillNo = Utils.findRequiredViewAsType(source, R.id.billNo, "field 'mBillNo'", SimpleListItemView.class);
    target.mRechargeCashier = Utils.findRequiredViewAsType(source, R.id.rechargeCashier, "field 'mRechargeCashier'", SimpleListItemView.class);
    target.mBalance = Utils.findRequiredViewAsType(source, R.id.balance, "field 'mBalance'", SimpleListItemView.class);
    target.mMemberInfo = Utils.findRequiredViewAsType(source, R.id.memberInfo, "field 'mMemberInfo'", SimpleListItemView.class);
    target.mPhone = Utils.findRequiredViewAsType(source, R.id.phone, "field 'mPhone'", SimpleListItemView.class);
    target.mActivity = Utils.findRequiredViewAsType(source, R.id.activity, "field 'mActivity'", SimpleListItemView.class);
    target.mCard = Utils.findRequiredViewAsType(source, R.id.card, "field 'mCard'", SimpleListItemView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Calling unbind twice throws, since the first call sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mRechargeAmount = null;
    target.mBillTime = null;
    target.mBillNo = null;
    target.mRechargeCashier = null;
    target.mBalance = null;
    target.mMemberInfo = null;
    target.mPhone = null;
    target.mActivity = null;
    target.mCard = null;

    // Dropping target marks the binding as cleared and stops it from holding on to the fragment.
    this.target = null;
  }
}
