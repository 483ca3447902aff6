/*
 * Reads a mobile number, checks its form locally, and passes it to the presenter, which answers
 * through one of the two view methods below. showMember hands the member to the hosting
 * MemberActivity's detail screen; showMemberWithCards packs the member and any cards into a Bundle
 * for the activity's next step.
 */
package com.youzan.cashier.member.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.EditText;

import com.youzan.cashier.base.BaseFragment;
import com.youzan.cashier.base.IPresenter;
import com.youzan.cashier.base.utils.StringUtil;
import com.youzan.cashier.base.utils.ToastUtil;
import com.youzan.cashier.core.http.entity.Member;
import com.youzan.cashier.core.http.entity.MemberPrivateCard;
import com.youzan.cashier.member.R;
import com.youzan.cashier.member.common.presenter.MemberAddPresenter;
import com.youzan.cashier.member.common.presenter.interfaces.IMemberAddContract;

import java.util.ArrayList;
import java.util.List;

/**
 * First step of adding a member: the mobile. A known member with no card opens its detail;
 * otherwise the second step (profile and card) follows.
 */
public class MemberAddFragment extends BaseFragment implements IMemberAddContract.IMemberAddView {

    private MemberAddPresenter presenter;
    private EditText mobileEdit;

    @Override
    protected int getLayoutId() {
        return R.layout.member_fragment_add;
    }

    @Override
    protected IPresenter createPresenter() {
        // The same presenter is kept in a field so the click handler can reach it.
        presenter = new MemberAddPresenter();
        presenter.setView(this);
        return presenter;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mobileEdit = (EditText) view.findViewById(R.id.member_add_mobile);
        view.findViewById(R.id.member_add_next).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimmed before the check, so spaces around the number do not make it fail.
                String mobile = mobileEdit.getText().toString().trim();
                if (!StringUtil.isMobile(mobile)) {
                    ToastUtil.show(R.string.not_input_phone);
                } else {
                    presenter.goToMember(mobile);
                }
            }
        });
    }

    /**
     * Casts the host, so this fragment must sit inside a MemberActivity.
     */
    @Override
    public void showMember(Member member) {
        ((MemberActivity) getActivity()).showMemberDetail(member);
    }

    @Override
    public void showMemberWithCards(Member member, @Nullable List<MemberPrivateCard> cards) {
        Bundle args = new Bundle();
        args.putParcelable("member_detail", member);
        // With no cards the key is left out rather than stored empty; putParcelableArrayList needs
        // an ArrayList, hence the copy.
        if (cards != null) {
            args.putParcelableArrayList("MEMBER_CARD_LIST", new ArrayList<>(cards));
        }
        ((MemberActivity) getActivity()).openShipAddEdit(args);
    }
}
