/*
 * Hosts the member screens as fragments in two panes, the list pane (member_list_layout) and the
 * detail pane (member_detail_layout). Each show method puts one fragment class with its arguments
 * into one pane. Fragments, the search and the scan call back through IMemberView and the listener
 * interfaces, so navigation stays in this activity; only card add/edit starts an activity of its
 * own. On create it shows the list first, then the detail of a member given as an extra or looked
 * up by a code extra.
 */
package com.youzan.cashier.member.ui;

import android.content.Intent;
import android.os.Bundle;

import com.youzan.cashier.base.AbsBaseActivity;
import com.youzan.cashier.core.http.entity.Member;
import com.youzan.cashier.core.http.entity.MemberCardAddEntity;
import com.youzan.cashier.core.presenter.member.interfaces.OnMemberScanListener;
import com.youzan.cashier.core.presenter.member.interfaces.OnMemberSearchListener;
import com.youzan.cashier.member.R;
import com.youzan.cashier.member.common.service.MemberDetailTask;
import com.youzan.mobile.zannet.subscriber.NetProgressSubscriber;
import com.youzan.router.annotation.Nav;

/**
 * The customer screen: search (and list) on the left, the chosen member's screens on the right.
 * Its fragments move between screens through getMemberView(). A "member_detail" extra opens that
 * member's detail at once; a "code" extra (a scanned member code: mobile or card number) opens the
 * detail of the member it names. The search's scan icon opens the member scan in the right pane.
 */
@Nav({"//scrm/member/member", "//scrm/member/detail"})
public class MemberActivity extends AbsBaseActivity implements IMemberView, OnMemberSearchListener,
        OnMemberScanListener {

    @Override
    protected int getLayoutId() {
        return R.layout.member_activity_member;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Member member = getIntent().getParcelableExtra("member_detail");
        String code = getIntent().getStringExtra("code");
        // The list then leaves the right pane to the member asked for.
        getIntent().putExtra("MEMBER_IS_FROM_SCAN", member != null || code != null);
        // The list goes up before any detail, so it already sees the MEMBER_IS_FROM_SCAN flag set
        // just above.
        showSearchAndList();
        if (member != null) {
            showMemberDetail(member);
        } else if (code != null) {
            // Looks the member up by code with an empty first argument. The detail opens only when
            // onNext delivers the member found.
            new MemberDetailTask().queryMember("", code).subscribe(new NetProgressSubscriber<Member>(this) {
                @Override
                public void onNext(Member found) {
                    showMemberDetail(found);
                }
            });
        }
    }

    // Returns this activity, typed as the IMemberView the fragments navigate through.
    public IMemberView getMemberView() {
        return this;
    }

    @Override
    public void showSearchAndList() {
        // The list reads its limits ("member_card_id", "MEMBER_IS_MEMBER") from the screen's extras.
        Bundle extras = getIntent().getExtras();
        // Hands over a copy of the activity's extras, or an empty Bundle when there are none, so
        // the list fragment never gets null arguments.
        getFragmentController().showFragment(MemberListFragment.class, R.id.member_list_layout,
                extras == null ? new Bundle() : new Bundle(extras));
    }

    @Override
    public void showMemberDetail(Member member) {
        Bundle args = new Bundle();
        args.putParcelable("member_detail", member);
        getFragmentController().showFragment(MemberDetailNewFragment.class, R.id.member_detail_layout, args);
    }

    @Override
    public void showMemberInfo(Member member) {
        // After a member's name or remark is saved, the same detail screen is shown again.
        showMemberDetail(member);
    }

    @Override
    public void showChooseCard(Member member, MemberCardAddEntity selectedCard) {
        Bundle args = new Bundle();
        args.putParcelable("member_detail", member);
        // selectedCard may be null; it is stored as is.
        args.putParcelable("member_card_detail", selectedCard);
        getFragmentController().showFragment(MemberAddChooseCardFragment.class, R.id.member_detail_layout, args);
    }

    @Override
    public void showShip() {
        getFragmentController().showFragment(MemberAddFragment.class, R.id.member_detail_layout, new Bundle());
    }

    @Override
    public void openShipAddEdit(Bundle args) {
        getFragmentController().showFragment(MemberAddSecondFragment.class, R.id.member_detail_layout, args);
    }

    @Override
    public void openCardAddEdit(Bundle args) {
        // Unlike the other screens, card add/edit opens a separate activity, with the caller's
        // args passed as its extras.
        Intent intent = new Intent(this, MemberCardAddAndEditActivity.class);
        intent.putExtras(args);
        startActivity(intent);
    }

    @Override
    public void showCommonList(Bundle args) {
        getFragmentController().showFragment(MemberRecordsFragment.class, R.id.member_detail_layout, args);
    }

    @Override
    public void showAvailableCoupons(Bundle args) {
        getFragmentController().showFragment(MemberAvailableCouponFragment.class, R.id.member_detail_layout, args);
    }

    @Override
    public void showAvailableCards(Bundle args) {
        getFragmentController().showFragment(MemberAvailableCardFragment.class, R.id.member_detail_layout, args);
    }

    @Override
    public void onMemberFound(Member member) {
        // A search hit opens that member's detail in the right pane.
        showMemberDetail(member);
    }

    @Override
    public void onSearchCleared() {
        Bundle args = new Bundle();
        // The scan fragment gets its layout through "extra_layout". Here replace is used, where
        // the other screens use showFragment.
        args.putInt("extra_layout", R.layout.member_fragment_scan);
        getFragmentController().replace(MemberScanFragment.class, R.id.member_detail_layout, args);
    }

    @Override
    public void onMemberScanned(Member member) {
        // As with a search hit, the scanned member's detail opens in the right pane.
        showMemberDetail(member);
    }
}
