/*
 * Connects MemberDetailNewFragment's annotated fields to views in the inflated layout and forwards
 * taps on six of them to the fragment's handlers. The constructor looks up each id under source
 * and casts it to the field's type; a missing view or a wrong type makes that lookup throw. unbind
 * undoes this: it nulls every field, removes the six click listeners and drops target. A second
 * call to unbind throws.
 */
package com.youzan.cashier.member.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.youzan.cashier.base.widget.item.ListItemTextView;
import com.youzan.cashier.base.widget.item.SimpleListItemView;
import com.youzan.cashier.member.R;
import com.youzan.yzimg.YzImgView;

public class MemberDetailNewFragment_ViewBinding<T extends MemberDetailNewFragment> implements Unbinder {
  /**
   * The fragment being bound. It is null after unbind, and that is how a repeat unbind is
   * detected.
   */
  protected T target;

  private View memberCardView;
  private View couponsView;
  private View editView;
  private View balanceView;
  private View pointsView;
  private View consumeCountView;

  @UiThread
  public MemberDetailNewFragment_ViewBinding(final T target, View source) {
    this.target = target;

    target.mAvatar = Utils.findRequiredViewAsType(source, R.id.member_detail_avatar, "field 'mAvatar'", YzImgView.class);
    target.mMemberName = Utils.findRequiredViewAsType(source, R.id.member_detail_name, "field 'mMemberName'", TextView.class);
    target.mAccount = Utils.findRequiredViewAsType(source, R.id.member_detail_account, "field 'mAccount'", TextView.class);
    // For a view that is both a field and a click target, the lookup is done once as a plain View,
    // then cast for the field and saved for unbind. Balance, points, consume count, coupons and
    // edit follow the same pattern.
    View memberCard = Utils
        .findRequiredView(source, R.id.member_detail_membercard, "field 'mMemberCard' and method 'intoMemberCardList'");
    target.mMemberCard = Utils
        .castView(memberCard, R.id.member_detail_membercard, "field 'mMemberCard'", ListItemTextView.class);
    memberCardView = memberCard;
    // DebouncingOnClickListener drops repeat taps that arrive before it re-enables itself, so a
    // quick double tap opens the card list only once.
    memberCard.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.intoMemberCardList();
      }
    });
    // Views without a click handler are looked up and cast in one step and are not kept here.
    target.mMemberIcon = Utils
        .findRequiredViewAsType(source, R.id.member_detail_member_icon, "field 'mMemberIcon'", ImageView.class);
    target.mBirthday = Utils
        .findRequiredViewAsType(source, R.id.basic_info_birthday, "field 'mBirthday'", SimpleListItemView.class);
    target.mLocation = Utils
        .findRequiredViewAsType(source, R.id.basic_info_location, "field 'mLocation'", SimpleListItemView.class);
    View coupon = Utils
        .findRequiredView(source, R.id.member_detail_coupons, "field 'mMemberCoupon' and method 'clickMemberCoupon'");
    target.mMemberCoupon = Utils
        .castView(coupon, R.id.member_detail_coupons, "field 'mMemberCoupon'", ListItemTextView.class);
    couponsView = coupon;
    coupon.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickMemberCoupon();
      }
    });
    View edit = Utils.findRequiredView(source, R.id.member_detail_edit, "field 'mEdit' and method 'edit'");
    target.mEdit = Utils.castView(edit, R.id.member_detail_edit, "field 'mEdit'", Button.class);
    editView = edit;
    edit.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.edit();
      }
    });
    target.mAverageItem = Utils
        .findRequiredViewAsType(source, R.id.member_card_average_consume, "field 'mAverageItem'", SimpleListItemView.class);
    target.mTotalConsume = Utils
        .findRequiredViewAsType(source, R.id.member_card_total_consume, "field 'mTotalConsume'", SimpleListItemView.class);
    target.mLastConsume = Utils
        .findRequiredViewAsType(source, R.id.member_card_last_consume, "field 'mLastConsume'", SimpleListItemView.class);
    target.mBecomeMember = Utils
        .findRequiredViewAsType(source, R.id.member_card_become_member, "field 'mBecomeMember'", SimpleListItemView.class);
    target.mMemoContent = Utils
        .findRequiredViewAsType(source, R.id.member_detail_memo_content, "field 'mMemoContent'", TextView.class);
    target.mMemoContainer = Utils
        .findRequiredViewAsType(source, R.id.member_detail_memo_container, "field 'mMemoContainer'", LinearLayout.class);
    target.mBasicInfoContainer = Utils
        .findRequiredViewAsType(source, R.id.member_detail_basic_info, "field 'mBasicInfoContainer'", RelativeLayout.class);
    target.mSexualIcon = Utils
        .findRequiredViewAsType(source, R.id.member_detail_sexual, "field 'mSexualIcon'", ImageView.class);
    target.mPoints = Utils
        .findRequiredViewAsType(source, R.id.points, "field 'mPoints'", TextView.class);
    target.mBalance = Utils
        .findRequiredViewAsType(source, R.id.balance, "field 'mBalance'", TextView.class);
    target.mConsumeCount = Utils
        .findRequiredViewAsType(source, R.id.consume_count, "field 'mConsumeCount'", TextView.class);
    // The three stat containers below are bound to the balance, points and consume-count handlers.
    // Each opens the records list with its own type.
    View balanceContainer = Utils
        .findRequiredView(source, R.id.member_balance_container, "field 'mBalanceContainer' and method 'clickBalance'");
    target.mBalanceContainer = Utils
        .castView(balanceContainer, R.id.member_balance_container, "field 'mBalanceContainer'", LinearLayout.class);
    balanceView = balanceContainer;
    balanceContainer.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickBalance();
      }
    });
    View pointsContainer = Utils
        .findRequiredView(source, R.id.member_points_container, "field 'mPointsContainer' and method 'clickPoints'");
    target.mPointsContainer = Utils.castView(pointsContainer, R.id.member_points_container, "field 'mPointsContainer'", LinearLayout.class);
    pointsView = pointsContainer;
    pointsContainer.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickPoints();
      }
    });
    View consumeCountContainer = Utils
        .findRequiredView(source, R.id.member_consume_count_container, "field 'mConsumeCountContainer' and method 'clickConsumeCount'");
    target.mConsumeCountContainer = Utils
        .castView(consumeCountContainer, R.id.member_consume_count_container, "field 'mConsumeCountContainer'", LinearLayout.class);
    consumeCountView = consumeCountContainer;
    consumeCountContainer.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickConsumeCount();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Calling unbind twice throws, because target was cleared by the first call.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }

    // Every field set by the constructor is nulled here, so the fragment no longer references the
    // view tree after unbinding.
    target.mAvatar = null;
    target.mMemberName = null;
    target.mAccount = null;
    target.mMemberCard = null;
    target.mMemberIcon = null;
    target.mBirthday = null;
    target.mLocation = null;
    target.mMemberCoupon = null;
    target.mEdit = null;
    target.mAverageItem = null;
    target.mTotalConsume = null;
    target.mLastConsume = null;
    target.mBecomeMember = null;
    target.mMemoContent = null;
    target.mMemoContainer = null;
    target.mBasicInfoContainer = null;
    target.mSexualIcon = null;
    target.mPoints = null;
    target.mBalance = null;
    target.mConsumeCount = null;
    target.mBalanceContainer = null;
    target.mPointsContainer = null;
    target.mConsumeCountContainer = null;

    // Each anonymous listener holds target, so it is removed from its view before that view
    // reference is dropped.
    memberCardView.setOnClickListener(null);
    memberCardView = null;
    couponsView.setOnClickListener(null);
    couponsView = null;
    editView.setOnClickListener(null);
    editView = null;
    balanceView.setOnClickListener(null);
    balanceView = null;
    pointsView.setOnClickListener(null);
    pointsView = null;
    consumeCountView.setOnClickListener(null);
    consumeCountView = null;

    // Clearing target last marks this binding as used; a later unbind call hits the check above.
    this.target = null;
  }
}
