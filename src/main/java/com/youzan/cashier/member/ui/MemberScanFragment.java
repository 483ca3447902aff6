/*
 * A camera screen that turns a decoded code into a member lookup. onDecoded passes the text to
 * MemberDetailPresenter.loadMember. A found member goes to the host's onMemberScanned and the
 * scanner dismisses; an error shows a dialog whose positive button also dismisses. The dismiss
 * button closes the scanner, and also finishes the activity when the MEMBER_IS_FINISH_ACTIVITY
 * argument is true. The coupon, subscription, load-error and loading callbacks do nothing.
 */
package com.youzan.cashier.member.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.youzan.cashier.base.utils.DialogUtil;
import com.youzan.cashier.core.component.BaseCaptureFragment;
import com.youzan.cashier.core.http.entity.CouponListEntity;
import com.youzan.cashier.core.http.entity.Member;
import com.youzan.cashier.core.http.entity.SubscribeStatus;
import com.youzan.cashier.core.presenter.member.interfaces.OnMemberScanListener;
import com.youzan.cashier.member.R;
import com.youzan.cashier.member.common.presenter.MemberDetailPresenter;
import com.youzan.scan.OnDecodedListener;

import java.util.List;

public class MemberScanFragment extends BaseCaptureFragment implements View.OnClickListener,
        MemberDetailPresenter.IMemberDetailView, OnDecodedListener {

    private OnMemberScanListener scanListener;
    private boolean finishActivity;
    private MemberDetailPresenter presenter;

    public static MemberScanFragment newInstance(Bundle bundle){
        MemberScanFragment fragment = new MemberScanFragment();
        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement OnMemberScanListener, or attaching throws a
        // RuntimeException.
        if (context instanceof OnMemberScanListener) {
            scanListener = (OnMemberScanListener) context;
        } else {
            throw new RuntimeException("must implements OnMemberSearchListener");
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setDecodedListener(this);
        presenter = new MemberDetailPresenter();
        presenter.setView(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        final Bundle bundle = getArguments();
        // With no arguments or no flag, finishActivity stays false, and dismissing leaves the
        // activity open.
        if(null != bundle){
            if(bundle.containsKey("MEMBER_IS_FINISH_ACTIVITY")){
                finishActivity = bundle.getBoolean("MEMBER_IS_FINISH_ACTIVITY");
            }
        }
        view.findViewById(R.id.scan_dismiss).setOnClickListener(this);
    }

    @Override
    public void showMember(Member member) {
        // The listener runs before dismiss(). In MemberScanActivity it opens the recharge screen
        // and finishes the activity.
        scanListener.onMemberScanned(member);
        dismiss();
    }

    @Override
    public void showSubscribeStatus(SubscribeStatus status) {

    }

    @Override
    public void showError(String errorMsg) {
        // The dialog has an empty title. Only the positive button has a listener, and it closes
        // the scanner.
        DialogUtil.show(getActivity(), "", errorMsg, getString(R.string.positive), getString(R.string.cancel),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dismiss();
                    }
                }, null, true);
    }

    @Override
    public void showLoadError() {

    }

    @Override
    public void showCoupons(List<CouponListEntity> ticketPage) {

    }

    @Override
    public void showLoading(boolean showLoading) {

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the presenter and drops the host reference when the view goes.
        presenter.clear();
        scanListener = null;
    }

    @Override
    public void onDecoded(String text) {
        // The decoded text goes in as the second argument; the first is passed empty.
        presenter.loadMember("", text);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.scan_dismiss) {
            dismiss();
            // The activity is finished only when the arguments asked for it.
            if(finishActivity) getActivity().finish();
        }
    }
}
