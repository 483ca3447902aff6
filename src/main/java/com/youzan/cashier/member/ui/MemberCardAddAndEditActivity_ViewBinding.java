/*
 * Wires MemberCardAddAndEditActivity to its layout. The constructor looks up each required view in
 * source, casts it to the expected type and stores it in the activity's field. For six clickable
 * views it also installs a debounced listener that calls an activity method. This object keeps
 * references to those six views so that unbind() can remove their listeners later. unbind() is
 * meant to be called once after binding, and it nulls both the activity's view fields and this
 * object's own references.
 */
package com.youzan.cashier.member.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.youzan.cashier.base.widget.item.ListItemEditTextView;
import com.youzan.cashier.base.widget.item.ListItemSwitchView;
import com.youzan.cashier.base.widget.item.ListItemTextView;
import com.youzan.cashier.core.widget.item.ItemOperationHintView;
import com.youzan.cashier.core.widget.item.ItemSelectBgView;
import com.youzan.cashier.core.widget.member.MemberRuleView;
import com.youzan.cashier.member.R;
import com.youzan.titan.TitanRecyclerView;

public class MemberCardAddAndEditActivity_ViewBinding<T extends MemberCardAddAndEditActivity> implements Unbinder {
  /**
   * Held until unbind(). It also marks whether the binding is still active: unbind() sets it to
   * null, and a later unbind() that finds null throws.
   */
  protected T target;

  /**
   * Kept only so that unbind() can clear this view's click listener. The five View fields below
   * follow the same pattern.
   */
  private View selectBgView;

  private View validDateView;

  private View outDateSettingView;

  private View startTimeView;

  private View endTimeView;

  private View addCouponView;

  @UiThread
  public MemberCardAddAndEditActivity_ViewBinding(final T target, View source) {
    this.target = target;

    // This local is reused for every view that needs both a field and a listener. Each view is
    // copied into its own field before the local is reassigned.
    View view;
    target.mCardName = Utils.findRequiredViewAsType(source, R.id.member_card_name, "field 'mCardName'", ListItemEditTextView.class);
    view = Utils.findRequiredView(source, R.id.member_card_bg, "field 'mSelectBg' and method 'selectBg'");
    // Utils.castView casts the view that was already found. It does not look the id up a second time.
    target.mSelectBg = Utils.castView(view, R.id.member_card_bg, "field 'mSelectBg'", ItemSelectBgView.class);
    selectBgView = view;
    // DebouncingOnClickListener drops clicks that arrive while an earlier debounced click is still
    // being handled, so a quick double tap calls selectBg() only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.selectBg();
      }
    });
    view = Utils.findRequiredView(source, R.id.member_card_valid_date, "field 'mValidDate' and method 'clickValidDate'");
    target.mValidDate = Utils.castView(view, R.id.member_card_valid_date, "field 'mValidDate'", ListItemTextView.class);
    validDateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickValidDate();
      }
    });
    view = Utils.findRequiredView(source, R.id.member_card_out_date_setting, "field 'mOutDateSettings' and method 'clickOutDate'");
    target.mOutDateSettings = Utils.castView(view, R.id.member_card_out_date_setting, "field 'mOutDateSettings'", ListItemTextView.class);
    outDateSettingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickOutDate();
      }
    });
    target.mCardLevelContainer = Utils.findRequiredViewAsType(source, R.id.member_card_level_condition_container, "field 'mCardLevelContainer'", MemberRuleView.class);
    target.mRecruitNewMember = Utils.findRequiredViewAsType(source, R.id.member_card_allow_recruit_new_member, "field 'mRecruitNewMember'", ListItemSwitchView.class);
    target.mServerPhone = Utils.findRequiredViewAsType(source, R.id.member_card_server_phone, "field 'mServerPhone'", ListItemEditTextView.class);
    target.mOperationHint = Utils.findRequiredViewAsType(source, R.id.member_card_operation_hint, "field 'mOperationHint'", ItemOperationHintView.class);
    target.mPinkage = Utils.findRequiredViewAsType(source, R.id.member_card_pinkage, "field 'mPinkage'", ListItemSwitchView.class);
    target.mDiscount = Utils.findRequiredViewAsType(source, R.id.member_card_discount, "field 'mDiscount'", ListItemEditTextView.class);
    target.mPersentPoints = Utils.findRequiredViewAsType(source, R.id.member_card_persent_points, "field 'mPersentPoints'", ListItemEditTextView.class);
    target.mCouponListRecyclerView = Utils.findRequiredViewAsType(source, R.id.member_card_coupons_list, "field 'mCouponListRecyclerView'", TitanRecyclerView.class);
    target.mTermTimeContainer = Utils.findRequiredViewAsType(source, R.id.member_card_termtime_container, "field 'mTermTimeContainer'", LinearLayout.class);
    target.mTermDayContainer = Utils.findRequiredViewAsType(source, R.id.member_card_termday_container, "field 'mTermDayContainer'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.member_card_start_time, "field 'mStartTime' and method 'selectStartTime'");
    target.mStartTime = Utils.castView(view, R.id.member_card_start_time, "field 'mStartTime'", ListItemTextView.class);
    startTimeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.selectStartTime();
      }
    });
    view = Utils.findRequiredView(source, R.id.member_card_end_time, "field 'mEndTime' and method 'selectEndTime'");
    target.mEndTime = Utils.castView(view, R.id.member_card_end_time, "field 'mEndTime'", ListItemTextView.class);
    endTimeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.selectEndTime();
      }
    });
    target.mTermDays = Utils.findRequiredViewAsType(source, R.id.member_card_termdays, "field 'mTermDays'", ListItemEditTextView.class);
    target.mRightsTitle = Utils.findRequiredViewAsType(source, R.id.member_card_rights_title, "field 'mRightsTitle'", TextView.class);
    // This view gets a listener but no activity field, so addCouponView is the only reference kept
    // to it for unbind().
    view = Utils.findRequiredView(source, R.id.member_card_add_coupon_container, "method 'addCoupon'");
    addCouponView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.addCoupon();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copied to a local so that the null check and all the field clears act on one reference.
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mCardName = null;
    target.mSelectBg = null;
    target.mValidDate = null;
    target.mOutDateSettings = null;
    target.mCardLevelContainer = null;
    target.mRecruitNewMember = null;
    target.mServerPhone = null;
    target.mOperationHint = null;
    target.mPinkage = null;
    target.mDiscount = null;
    target.mPersentPoints = null;
    target.mCouponListRecyclerView = null;
    target.mTermTimeContainer = null;
    target.mTermDayContainer = null;
    target.mStartTime = null;
    target.mEndTime = null;
    target.mTermDays = null;
    target.mRightsTitle = null;

    // The anonymous listeners capture target. Removing them before dropping the references stops a
    // click after unbind() from reaching the activity.
    selectBgView.setOnClickListener(null);
    selectBgView = null;
    validDateView.setOnClickListener(null);
    validDateView = null;
    outDateSettingView.setOnClickListener(null);
    outDateSettingView = null;
    startTimeView.setOnClickListener(null);
    startTimeView = null;
    endTimeView.setOnClickListener(null);
    endTimeView = null;
    addCouponView.setOnClickListener(null);
    addCouponView = null;

    // target is cleared last, so a second unbind() fails at the IllegalStateException check
    // instead of reaching the already-nulled view references.
    this.target = null;
  }
}
