/*
 * Edits a member's name on one line and saves it through MemberInfoPresenter. The member comes
 * from the "member_detail" argument. onSave sets member.name and sends the whole member.
 * showProgress then hands the updated member to the host and closes the editor.
 */
package com.youzan.cashier.member.ui;

import android.os.Bundle;
import android.text.TextUtils;

import com.youzan.cashier.base.IPresenter;
import com.youzan.cashier.core.http.entity.Member;
import com.youzan.cashier.core.widget.SimpleTextFragment;
import com.youzan.cashier.member.R;
import com.youzan.cashier.member.common.presenter.MemberInfoPresenter;
import com.youzan.cashier.member.common.presenter.interfaces.IMemberInfoContract;

/**
 * Single-line editor for the member name. The host must be an IMemberHost
 * (MemberActivity or the cashier home), because createPresenter casts to it.
 */
public class MemberInfoNameFragment extends SimpleTextFragment implements SimpleTextFragment.ISimpleTextListener,
        IMemberInfoContract.IMemberInfoView {
    private Member member;
    private MemberInfoPresenter presenter;
    /**
     * Set in createPresenter by casting the activity; a host that is not an IMemberHost throws a
     * ClassCastException.
     */
    private IMemberHost memberView;

    @Override
    public void showLoading(boolean showLoading) {

    }

    @Override
    public void onClose() {
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        member = getArguments().getParcelable("member_detail");
        setListener(this);
    }

    @Override
    public void onSave(String name) {
        // An empty name is ignored: nothing is saved and the editor stays open.
        if (!TextUtils.isEmpty(name)) {
            member.name = name;
            presenter.loadMemberInfo(member, null);
        }
    }

    @Override
    protected String getInitialText() {
        // Returns the name as stored, which may be null.
        return member.name;
    }

    @Override
    protected String getTitleText() {
        return getString(R.string.member_change_name);
    }

    @Override
    protected IPresenter createPresenter() {
        // The superclass presenter is created but its result is discarded; this fragment works
        // only with the MemberInfoPresenter returned below.
        super.createPresenter();
        memberView = (IMemberHost) getActivity();
        presenter = new MemberInfoPresenter();
        presenter.setView(this);
        return presenter;
    }

    @Override
    public void showProgress() {
        // Pushes the renamed member to the host, then closes the editor.
        memberView.showMemberInfo(member);
        onClose();
    }
}
