/*
 * Connects a MemberCardDetailFragment to its inflated layout. The constructor looks up each
 * required view in source, stores it in the matching field of target, and attaches one shared
 * debounced click listener to five action views. That listener calls the target method that
 * matches the tapped view. unbind must be called once, after the views are no longer used: it
 * nulls the fields and listeners, and a second call throws.
 */
package com.youzan.cashier.member.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.youzan.cashier.base.widget.item.ListItemSwitchView;
import com.youzan.cashier.base.widget.item.ListItemTextView;
import com.youzan.cashier.core.widget.item.ItemSimpleMulTextView;
import com.youzan.cashierhd.R;

/** Binds the card detail's rows and action texts, and wires the actions (edit, delete, enable/disable, QR, members). */
public class MemberCardDetailFragment_ViewBinding<T extends MemberCardDetailFragment> implements Unbinder {
  /**
   * A null target means the bindings have already been cleared; unbind checks this.
   */
  protected T target;

  /**
   * The order matters: doClick maps indexes 0 to 3 to edit, delete, enable/disable and QR, and
   * anything else to lookatMember.
   */
  private View[] clickViews;

  @UiThread
  public MemberCardDetailFragment_ViewBinding(final T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing from source or the view has the wrong
    // type, and the quoted text names the field in that error.
    target.mServerPhone = Utils.findRequiredViewAsType(source, R.id.textView, "field 'mServerPhone'", ItemSimpleMulTextView.class);
    target.mActivitySettings = Utils.findRequiredViewAsType(source, R.id.tv_pay_value, "field 'mActivitySettings'", ItemSimpleMulTextView.class);
    target.mOperationHint = Utils.findRequiredViewAsType(source, R.id.tv_order_amount, "field 'mOperationHint'", ItemSimpleMulTextView.class);
    target.mEditView = Utils.findRequiredViewAsType(source, R.id.item_cashpay_good_amount, "field 'mEditView' and method 'edit'", TextView.class);
    target.mTitie = Utils.findRequiredViewAsType(source, R.id.total_price_btn, "field 'mTitie'", TextView.class);
    target.mDeleteAction = Utils.findRequiredViewAsType(source, R.id.pay_icon, "field 'mDeleteAction' and method 'deleteCard'", TextView.class);
    target.mDisableAction = Utils.findRequiredViewAsType(source, R.id.ll_qrcode, "field 'mDisableAction' and method 'disableOrAvailableCard'", TextView.class);
    target.mSendQrAction = Utils.findRequiredViewAsType(source, R.id.submit, "field 'mSendQrAction' and method 'sendQrAction'", TextView.class);
    target.mOperationContainer = Utils.findRequiredViewAsType(source, R.id.bt_order_submit, "field 'mOperationContainer'", RelativeLayout.class);
    target.mSyncWeixin = Utils.findRequiredViewAsType(source, R.id.btn_change_moneyform, "field 'mSyncWeixin'", ListItemSwitchView.class);
    target.mRightsDesc = Utils.findRequiredViewAsType(source, R.id.item_cashpay_good_price, "field 'mRightsDesc'", ItemSimpleMulTextView.class);
    target.mDetailAccounts = Utils.findRequiredViewAsType(source, R.id.layout_payment_clear_data, "field 'mDetailAccounts'", ListItemTextView.class);
    target.mShareSettings = Utils.findRequiredViewAsType(source, R.id.layout_payment_calculator, "field 'mShareSettings'", ItemSimpleMulTextView.class);
    target.mMemberDate = Utils.findRequiredViewAsType(source, R.id.item_cashpay_good_discount, "field 'mMemberDate'", ItemSimpleMulTextView.class);
    target.mOverDueSetting = Utils.findRequiredViewAsType(source, R.id.item_cashpay_good_discount_amount, "field 'mOverDueSetting'", ItemSimpleMulTextView.class);
    target.mCardLevel = Utils.findRequiredViewAsType(source, R.id.tv_received_amount, "field 'mCardLevel'", ItemSimpleMulTextView.class);
    target.mLevelInstruction = Utils.findRequiredViewAsType(source, R.id.tv_give_amount, "field 'mLevelInstruction'", ItemSimpleMulTextView.class);
    // This view is not stored on target; it is kept only in clickViews so its listener can be
    // removed later.
    View lookMember = Utils.findRequiredView(source, R.id.member_card_look_member, "method 'lookatMember'");

    clickViews = new View[]{target.mEditView, target.mDeleteAction, target.mDisableAction, target.mSendQrAction, lookMember};
    // One shared debounced listener serves all five views, so a quick second tap on any of them is
    // dropped until the main thread runs again.
    DebouncingOnClickListener listener = new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Views are compared by identity against clickViews; any view outside the first four falls
        // through to lookatMember.
        if (v == clickViews[0]) target.edit();
        else if (v == clickViews[1]) target.deleteCard();
        else if (v == clickViews[2]) target.disableOrAvailableCard();
        else if (v == clickViews[3]) target.sendQrAction();
        else target.lookatMember();
      }
    };
    for (View v : clickViews) {
      v.setOnClickListener(listener);
    }
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mServerPhone = null;
    target.mActivitySettings = null;
    target.mOperationHint = null;
    target.mEditView = null;
    target.mTitie = null;
    target.mDeleteAction = null;
    target.mDisableAction = null;
    target.mSendQrAction = null;
    target.mOperationContainer = null;
    target.mSyncWeixin = null;
    target.mRightsDesc = null;
    target.mDetailAccounts = null;
    target.mShareSettings = null;
    target.mMemberDate = null;
    target.mOverDueSetting = null;
    target.mCardLevel = null;
    target.mLevelInstruction = null;

    // Listeners are removed before clickViews is nulled, so the views no longer hold a reference
    // to the fragment.
    for (View v : clickViews) {
      v.setOnClickListener(null);
    }
    clickViews = null;
    this.target = null;
  }
}
