/*
 * Fills a member's detail screen. The member parcel comes from the fragment's arguments, and each
 * presenter callback refreshes it. On load, the fragment asks the presenter proxy to refresh the
 * member, list its private cards and fetch its coupons, then writes the results into the bound
 * views. showMember and showMemberCards keep the latest member and card list in fields. The click
 * handlers pack these into Bundles for the host activity's IMemberView. presenterProxy is only
 * assigned in createPresenter, so loadMemberFromBundle and requestMemberCards depend on it having
 * run first.
 */
package com.youzan.cashier.member.ui;

import android.app.Activity;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.youzan.cashier.base.BaseFragment;
import com.youzan.cashier.base.IPresenter;
import com.youzan.cashier.base.utils.DateUtil;
import com.youzan.cashier.base.widget.item.ListItemTextView;
import com.youzan.cashier.base.widget.item.SimpleListItemView;
import com.youzan.cashier.core.http.entity.CouponListEntity;
import com.youzan.cashier.core.http.entity.Member;
import com.youzan.cashier.core.http.entity.MemberPrivateCard;
import com.youzan.cashier.core.util.AmountUtil;
import com.youzan.cashier.member.R;
import com.youzan.cashier.member.common.presenter.MemberDetailNewPresenter;
import com.youzan.cashier.member.common.presenter.MemberDetailSetCardPresenter;
import com.youzan.cashier.member.common.presenter.interfaces.IMemberDetailNewContract;
import com.youzan.cashier.member.common.presenter.interfaces.IMemberDetailSetCardContract;
import com.youzan.cashier.member.common.util.MemberUtil;
import com.youzan.cashier.member.presenter.MemberDetailNewPresenterProxy;
import com.youzan.mobile.zannet.subscriber.NetAlertSubscriber;
import com.youzan.yzimg.YzImgView;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Func1;
import rx.subscriptions.CompositeSubscription;

public class MemberDetailNewFragment extends BaseFragment implements
        IMemberDetailNewContract.IMemberDetailNewView<Member>, IMemberDetailSetCardContract.IMemberDetailSetCardView {
    @BindView(R.id.member_detail_avatar)
    YzImgView mAvatar;
    @BindView(R.id.member_detail_name)
    TextView mMemberName;
    @BindView(R.id.member_detail_account)
    TextView mAccount;
    @BindView(R.id.member_detail_membercard)
    ListItemTextView mMemberCard;
    @BindView(R.id.member_detail_member_icon)
    ImageView mMemberIcon;
    @BindView(R.id.basic_info_birthday)
    SimpleListItemView mBirthday;
    @BindView(R.id.basic_info_location)
    SimpleListItemView mLocation;
    @BindView(R.id.member_detail_coupons)
    ListItemTextView mMemberCoupon;
    @BindView(R.id.member_detail_edit)
    Button mEdit;

    @BindView(R.id.member_card_average_consume)
    SimpleListItemView mAverageItem;
    @BindView(R.id.member_card_total_consume)
    SimpleListItemView mTotalConsume;
    @BindView(R.id.member_card_last_consume)
    SimpleListItemView mLastConsume;
    @BindView(R.id.member_card_become_member)
    SimpleListItemView mBecomeMember;

    @BindView(R.id.member_detail_memo_content)
    TextView mMemoContent;
    @BindView(R.id.member_detail_memo_container)
    LinearLayout mMemoContainer;

    @BindView(R.id.member_detail_basic_info)
    RelativeLayout mBasicInfoContainer;

    @BindView(R.id.member_detail_sexual)
    ImageView mSexualIcon;

    @BindView(R.id.points)
    TextView mPoints;
    @BindView(R.id.balance)
    TextView mBalance;
    @BindView(R.id.consume_count)
    TextView mConsumeCount;

    @BindView(R.id.member_balance_container)
    LinearLayout mBalanceContainer;
    @BindView(R.id.member_points_container)
    LinearLayout mPointsContainer;
    @BindView(R.id.member_consume_count_container)
    LinearLayout mConsumeCountContainer;

    /**
     * Holds the coupon request's subscription so that onDestroy can cancel it when it runs.
     */
    private CompositeSubscription subscriptions = new CompositeSubscription();
    /**
     * Latest card list from showMemberCards. edit casts it to ArrayList when putting it in a
     * Bundle. It starts as an empty ArrayList so edit has a list to pass before any cards arrive.
     */
    private List<MemberPrivateCard> memberCards = new ArrayList<>();
    /**
     * Current member, set from the arguments Bundle and again by each showMember callback. The
     * click handlers read it to build their Bundles.
     */
    private Member member;
    /**
     * Taken from the host activity in onAttach. Every navigation handler skips its call when this
     * is null.
     */
    private IMemberView memberView;
    /**
     * Wraps the detail presenter and the set-card presenter. Callbacks from either come back to
     * this fragment through the two view interfaces.
     */
    private MemberDetailNewPresenterProxy presenterProxy;


    /**
     * Stores the member, then splits the view set on isMember == 1. Members see the icon,
     * location, birthday, cards, coupons, balance, join date and memo; for anyone else these are
     * all hidden. Avatar, name and phone are filled for everyone. Trade figures are written only
     * when tradeInfo is present.
     */
    private void showMemberDetail(Member member) {
        this.member = member;
        // Editing is only offered to members who have a mobile number
        if ((member.isMember == 1) && ((member.isMember != 1) || (!TextUtils.isEmpty(this.member.mobile)))) {
            mEdit.setVisibility(View.VISIBLE);
        } else {
            mEdit.setVisibility(View.GONE);
        }

        if (this.member != null) {
            if (this.member.isMember == 1) {
                mMemberIcon.setVisibility(View.VISIBLE);
                // createTime is turned into a String and formatted by DateUtil as "yyyy-MM-dd
                // HH:mm". The lastTradeTime row below uses the same pattern.
                mBecomeMember.setHint(DateUtil.formatTime(String.valueOf(this.member.createTime), "yyyy-MM-dd HH:mm"));
                if (member.profile != null) {
                    // The remark's "<br/>" tags become newlines, so the TextView shows real line
                    // breaks.
                    mMemoContent.setText(MemberUtil.replace(member.profile.remark, "<br/>", "\n"));
                    mLocation.setHint(member.profile.getLocation());
                    // A placeholder birthday of "0000-00-00" gives an empty hint. Any other value,
                    // for example "1990-05-01", is shown as it is.
                    if ("0000-00-00".equals(member.profile.birthday)) {
                        mBirthday.setHint("");
                    } else {
                        mBirthday.setHint(member.profile.birthday);
                    }
                    // Any profile for which isMale is false gets the girl icon.
                    if (member.profile.isMale()) {
                        mSexualIcon.setImageResource(R.mipmap.ic_boy_bg);
                    } else {
                        mSexualIcon.setImageResource(R.mipmap.ic_girl_bg);
                    }
                }
                mLocation.setVisibility(View.VISIBLE);
                mBirthday.setVisibility(View.VISIBLE);
                mMemberCard.setVisibility(View.VISIBLE);
                mMemberCoupon.setVisibility(View.VISIBLE);
                mBalanceContainer.setVisibility(View.VISIBLE);
                mBecomeMember.setVisibility(View.VISIBLE);
                mMemoContainer.setVisibility(View.VISIBLE);
            } else {
                mMemberIcon.setVisibility(View.GONE);
                mLocation.setVisibility(View.GONE);
                mBirthday.setVisibility(View.GONE);
                mMemberCard.setVisibility(View.GONE);
                mMemberCoupon.setVisibility(View.GONE);
                mBalanceContainer.setVisibility(View.GONE);
                mBecomeMember.setVisibility(View.GONE);
                mMemoContainer.setVisibility(View.GONE);
            }

            // Falls back to the bundled default avatar when there is no profile or the avatar URL
            // is empty.
            if (this.member.profile != null && !TextUtils.isEmpty(this.member.profile.avatar)) {
                mAvatar.loadUrl(this.member.profile.avatar);
            } else {
                mAvatar.loadResource(R.mipmap.ic_member_default_avatar);
            }
            mMemberName.setText(this.member.name);
            // A null or empty mobile shows the "not input" text instead of a blank.
            if (TextUtils.isEmpty(this.member.mobile)) {
                mAccount.setText(getString(R.string.not_input_phone));
            } else {
                mAccount.setText(this.member.mobile);
            }

            // When tradeInfo is null, none of these views are touched, so they keep whatever text
            // they had before.
            if (this.member.tradeInfo != null) {
                mTotalConsume.setHint(AmountUtil.fenToYuanString(String.valueOf(this.member.tradeInfo.totalAmount)));
                mPoints.setText(String.valueOf(this.member.tradeInfo.currentPoint));
                // amount_unit_prefix is used as a format string, and the converted balance is
                // substituted into it.
                String prefix = getString(R.string.amount_unit_prefix);
                mBalance.setText(String.format(prefix, AmountUtil.fenToYuanString(String.valueOf(this.member.tradeInfo.valueCardBalance))));
                mConsumeCount.setText(String.valueOf(this.member.tradeInfo.tradeCount));
                mAverageItem.setHint(AmountUtil.fenToYuanString(String.valueOf(this.member.tradeInfo.averageAmount)));
                mLastConsume.setHint(DateUtil.formatTime(String.valueOf(this.member.tradeInfo.lastTradeTime), "yyyy-MM-dd HH:mm"));
            }
        }
    }

    /**
     * Requests the cards for the current member's uid. It does nothing when no member is known
     * yet. The list arrives later through showMemberCards.
     */
    private void requestMemberCards() {
        if (member != null) {
            presenterProxy.bindCard(member.uid);
        }
    }

    /**
     * Runs only when the Bundle holds "member_detail". It then issues three requests for that uid:
     * refresh the member (with an empty second argument), list its cards, and fetch its coupons.
     */
    private void loadMemberFromBundle(Bundle bundle) {
        if (bundle != null && bundle.containsKey("member_detail")) {
            member = bundle.getParcelable("member_detail");
            presenterProxy.updateMember(member.uid, "");
            presenterProxy.bindCard(member.uid);

            // Null coupon lists are filtered out, so onNext always gets a list. With 3 coupons,
            // the hint is coupon_detail_used formatted with 3. The subscription is added to
            // subscriptions so onDestroy can cancel it.
            subscriptions.add(presenterProxy.fetchCoupons(member.uid).filter(new Func1<List<CouponListEntity>, Boolean>() {
                        @Override
                        public Boolean call(List<CouponListEntity> couponListEntities) {
                            return couponListEntities != null;
                        }
                    })
                    .subscribe(new NetAlertSubscriber<List<CouponListEntity>>(getContext()) {
                        @Override
                        public void onNext(List<CouponListEntity> coupons) {
                            String couponDetailUsed = getString(R.string.coupon_detail_used);
                            mMemberCoupon.setHint(String.format(couponDetailUsed, coupons.size()));
                        }
                    }));
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast requires the host to be MemberActivity; any other activity throws
        // ClassCastException here.
        memberView = ((MemberActivity) activity).getMemberView();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Reads the fragment's arguments, not savedInstanceState. The load therefore repeats each
        // time the view is created.
        this.restore(getArguments());
    }

    @Override
    public void showMember(Member member) {
        this.member = member;
        showMemberDetail(member);
    }

    @Override
    public void onLoadingChanged(boolean enabled) {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.member_fragment_member_new_detail;
    }

    @Override
    public void showMemberCards(List<MemberPrivateCard> cards) {
        this.memberCards = cards;
        if (cards != null) {
            String couponDetailUsed = getString(R.string.coupon_detail_used);
            mMemberCard.setHint(String.format(couponDetailUsed, cards.size()));
        }
    }

    @OnClick(R.id.member_balance_container)
    void clickBalance() {
        Bundle bundle = new Bundle();
        bundle.putParcelable("member_detail", member);
        bundle.putInt("member_detail_records_type", 2);
        if (memberView != null) {
            memberView.showCommonList(bundle);
        }
    }

    @OnClick(R.id.member_consume_count_container)
    void clickConsumeCount() {
        Bundle bundle = new Bundle();
        bundle.putParcelable("member_detail", member);
        bundle.putInt("member_detail_records_type", 3);
        if (memberView != null) {
            memberView.showCommonList(bundle);
        }
    }

    @OnClick(R.id.member_detail_coupons)
    void clickMemberCoupon() {
        Bundle bundle = new Bundle();
        bundle.putString("member_adminId", member.uid);
        if (memberView != null) {
            memberView.showAvailableCoupons(bundle);
        }
    }


    @OnClick(R.id.member_points_container)
    void clickPoints() {
        Bundle bundle = new Bundle();
        bundle.putParcelable("member_detail", member);
        bundle.putInt("member_detail_records_type", 1);
        if (memberView != null) {
            memberView.showCommonList(bundle);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (subscriptions != null) {
            subscriptions.unsubscribe();
        }
    }

    @OnClick(R.id.member_detail_edit)
    void edit() {
        if (memberView != null && member != null) {
            Bundle bundle = new Bundle();
            bundle.putParcelableArrayList("MEMBER_CARD_LIST", (ArrayList<? extends Parcelable>) memberCards);
            bundle.putParcelable("member_detail", member);
            memberView.openShipAddEdit(bundle);
        }
    }

    @Override
    protected IPresenter createPresenter() {
        presenterProxy = new MemberDetailNewPresenterProxy(
                new MemberDetailNewPresenter(), new MemberDetailSetCardPresenter());
        presenterProxy.attachView(this);
        return presenterProxy;
    }

    @OnClick(R.id.member_detail_membercard)
    void intoMemberCardList() {

        Bundle bundle = new Bundle();
        bundle.putString("member_adminId", member.uid);
        if (memberView != null) {
            memberView.showAvailableCards(bundle);
        }
    }

    @Override
    public void restore(Bundle savedInstanceState) {
        super.restore(savedInstanceState);
        if (savedInstanceState != null) {
            this.loadMemberFromBundle(savedInstanceState);
            if (savedInstanceState.containsKey("member_detail")) {
                member = savedInstanceState.getParcelable("member_detail");
            }
        }

        requestMemberCards();
    }

}
