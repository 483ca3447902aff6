/*
 * Edits a member's remark in a text area and saves it through MemberInfoPresenter. The member
 * comes from the "member_detail" argument. onSave writes the remark into member.profile and sends
 * the whole member. showProgress then hands the updated member to the host and closes the editor.
 */
package com.youzan.cashier.member.ui;

import android.os.Bundle;
import android.text.TextUtils;

import com.youzan.cashier.base.IPresenter;
import com.youzan.cashier.core.http.entity.Member;
import com.youzan.cashier.core.http.entity.MemberInfo;
import com.youzan.cashier.core.widget.SimpleTextAreaFragment;
import com.youzan.cashier.member.R;
import com.youzan.cashier.member.common.presenter.MemberInfoPresenter;
import com.youzan.cashier.member.common.presenter.interfaces.IMemberInfoContract;

/**
 * Text-area editor for the member remark. The host must be an IMemberHost
 * (MemberActivity or the cashier home), because createPresenter casts to it.
 */
public class MemberInfoMemoFragment extends SimpleTextAreaFragment implements SimpleTextAreaFragment.ISimpleTextAreaListener,
        IMemberInfoContract.IMemberInfoView{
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
    public void onSave(String remark) {
        // Empty text is ignored: nothing is saved and the editor stays open, so it never sets an
        // empty remark.
        if (!TextUtils.isEmpty(remark)) {
            // The profile is created if missing, so the first remark on a member with no profile
            // can be stored.
            if (member.profile == null) member.profile = new MemberInfo();
            member.profile.remark = remark;
            presenter.loadMemberInfo(member, null);
        }
    }

    @Override
    protected String getTitleText() {
        return getString(R.string.member_change_memo);
    }

    @Override
    protected String getInitialText() {
        // A member with no profile starts with null text.
        return member.profile == null ? null : member.profile.remark;
    }

    @Override
    public void showProgress() {
        // Pushes the edited member to the host, then closes the editor.
        memberView.showMemberInfo(member);
        onClose();
    }

    @Override
    protected IPresenter createPresenter() {
        memberView = (IMemberHost) getActivity();
        presenter = new MemberInfoPresenter();
        presenter.setView(this);
        return presenter;
    }
}
