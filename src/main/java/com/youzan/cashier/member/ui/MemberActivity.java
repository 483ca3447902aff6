package com.youzan.cashier.member.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.youzan.cashier.base.AbsBaseActivity;
import com.youzan.cashier.core.http.entity.Member;
import com.youzan.cashier.core.http.entity.MemberCardAddEntity;
import com.youzan.cashier.core.presenter.member.interfaces.OnMemberSearchListener;
import com.youzan.cashier.member.R;
import com.youzan.router.annotation.Nav;

/**
 * The customer screen: search (and list) on the left, the chosen member's screens on the right.
 * Its fragments move between screens through getMemberView(). A "member_detail" extra opens that
 * member's detail at once.
 */
@Nav({"//scrm/member/member", "//scrm/member/detail"})
public class MemberActivity extends AbsBaseActivity implements IMemberView, OnMemberSearchListener {

    @Override
    protected int getLayoutId() {
        return R.layout.member_activity_member;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showSearchAndList();
        Member member = getIntent().getParcelableExtra("member_detail");
        if (member != null) {
            showMemberDetail(member);
        }
    }

    public IMemberView getMemberView() {
        return this;
    }

    @Override
    public void showSearchAndList() {
        // MemberListFragment (not brought in yet) takes this pane once it compiles.
        getFragmentController().showFragment(MemberSearchFragment.class, R.id.member_list_layout, null);
    }

    @Override
    public void showMemberDetail(Member member) {
        Bundle args = new Bundle();
        args.putParcelable("member_detail", member);
        getFragmentController().showFragment(MemberDetailNewFragment.class, R.id.member_detail_layout, args);
    }

    @Override
    public void showMemberInfo(Member member) {
        showMemberDetail(member);
    }

    @Override
    public void showChooseCard(Member member, MemberCardAddEntity selectedCard) {
        Bundle args = new Bundle();
        args.putParcelable("member_detail", member);
        args.putParcelable("member_card_detail", selectedCard);
        getFragmentController().showFragment(MemberAddChooseCardFragment.class, R.id.member_detail_layout, args);
    }

    @Override
    public void showShip() {
        notBroughtIn("MemberAddSecondFragment");
    }

    @Override
    public void openShipAddEdit(Bundle args) {
        notBroughtIn("MemberAddSecondFragment");
    }

    @Override
    public void openCardAddEdit(Bundle args) {
        notBroughtIn("MemberCardAddAndEditActivity");
    }

    @Override
    public void showCommonList(Bundle args) {
        notBroughtIn("member records list");
    }

    @Override
    public void showAvailableCoupons(Bundle args) {
        notBroughtIn("MemberAvailableCouponFragment");
    }

    @Override
    public void showAvailableCards(Bundle args) {
        notBroughtIn("MemberAvailableCardFragment");
    }

    /** The screen these calls open does not compile yet; fail plainly instead of doing nothing. */
    private static void notBroughtIn(String screen) {
        throw new UnsupportedOperationException(screen + " is not brought in yet");
    }

    @Override
    public void onMemberFound(Member member) {
        showMemberDetail(member);
    }

    @Override
    public void onSearchCleared() {
        Fragment detail = getSupportFragmentManager().findFragmentById(R.id.member_detail_layout);
        if (detail != null) {
            getSupportFragmentManager().beginTransaction().remove(detail).commitAllowingStateLoss();
        }
    }
}
