/*
 * Shows one member's details (name, phone, gender, birthday, region and remark) and saves changes
 * to gender, birthday and region as soon as they are made. The member comes from the
 * "member_detail" argument in onCreate, or from saved state in onActivityCreated. bindViews finds
 * the rows, and showMemberInfo fills them in. The gender, date and region callbacks write into
 * member.profile and pass the whole member to MemberInfoPresenter.loadMemberInfo. Name and remark
 * taps go to the host OnMemberInfoListener instead, and RxBus events later refresh the name and
 * memo rows.
 */
package com.youzan.cashier.member.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;

import com.youzan.cashier.base.BaseFragment;
import com.youzan.cashier.base.IPresenter;
import com.youzan.cashier.base.component.DatePickerFragment;
import com.youzan.cashier.base.utils.DateUtil;
import com.youzan.cashier.base.widget.item.ListItemEditTextView;
import com.youzan.cashier.base.widget.item.ListItemTextView;
import com.youzan.cashier.base.widget.item.SimpleListItemView;
import com.youzan.cashier.core.http.entity.Member;
import com.youzan.cashier.core.http.entity.MemberInfo;
import com.youzan.cashier.core.presenter.member.interfaces.OnMemberInfoListener;
import com.youzan.cashier.core.rxbus.RxBus;
import com.youzan.cashier.core.rxbus.event.ChangeMemberName;
import com.youzan.cashier.core.rxbus.event.MultiInputEditEvent;
import com.youzan.cashier.core.widget.AreaSpinners;
import com.youzan.cashier.member.R;
import com.youzan.cashier.member.common.presenter.MemberInfoPresenter;
import com.youzan.cashier.member.common.presenter.interfaces.IMemberInfoContract;

import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;

public class MemberInfoFragment extends BaseFragment implements CompoundButton.OnCheckedChangeListener,
        DatePickerFragment.OnDateChosenListener, AreaSpinners.OnRegionSetListener, IMemberInfoContract.IMemberInfoView {

    CompoundButton maleCheckBox;
    CompoundButton femaleCheckBox;
    ListItemTextView birthdayItem;
    AreaSpinners areaSpinners;
    /**
     * Host activity, set in onAttach and set to null in onDetach. Any call through it after detach
     * throws a NullPointerException.
     */
    private OnMemberInfoListener memberInfoListener;
    protected MemberInfoPresenter presenter;
    /**
     * The one member object that every edit handler changes in place before sending it to the
     * presenter.
     */
    protected Member member;
    RelativeLayout titleLayout;
    SimpleListItemView phoneItem;
    ListItemTextView nameItem;
    ListItemTextView memoItem;
    /**
     * bindViews does not set this field. Every use checks it for null, so the name still shows
     * through nameItem when it is absent.
     */
    @Nullable protected ListItemEditTextView nameEditView;
    /**
     * Holds the RxBus subscriptions made in onCreate; onDestroyView clears them.
     */
    protected CompositeSubscription subscriptions = new CompositeSubscription();

    /**
     * Values are shown as row hints, and only non-empty ones are applied. The method stops with no
     * member. It also stops after name and phone when profile is null, so the gender, birthday,
     * region and remark rows keep their layout defaults.
     */
    private void showMemberInfo(){
        if(member == null){
            return;
        }
        if(nameItem != null && !TextUtils.isEmpty(member.name)) nameItem.setHint(member.name);
        if(nameEditView != null && !TextUtils.isEmpty(member.name)) nameEditView.setText(member.name);
        if(phoneItem != null && !TextUtils.isEmpty(member.mobile)) phoneItem.setHint(member.mobile);

        if(member.profile == null){
            return;
        }

        // Gender "1" checks male and "2" checks female; any other value leaves both unchecked.
        // Checking a box fires onCheckedChanged, but because the stored gender already matches, no
        // save is sent.
        if(!TextUtils.isEmpty(member.profile.gender)){
            if(member.profile.gender.equals("1")){
                maleCheckBox.setChecked(true);
            } else if(member.profile.gender.equals("2")){
                femaleCheckBox.setChecked(true);
            }
        }

        // A birthday of "0000-00-00" is treated like an empty one, so it is not shown and the date
        // picker opens without a preset date.
        if(!TextUtils.isEmpty(member.profile.birthday) && !member.profile.birthday.equals("0000-00-00"))
            birthdayItem.setHint(member.profile.birthday);

        // A non-zero areaCode preselects the spinners as a decimal string (42 becomes "42"). Zero
        // means no region, so the spinners just reload.
        if(member.profile.areaCode != 0){
            areaSpinners.setRegionInfo(member.profile.areaCode + "");
        } else {
            areaSpinners.reload();
        }

        if(!TextUtils.isEmpty(member.profile.remark)) memoItem.setHint(member.profile.remark);
    }


    /**
     * Must run before anything touches the view fields, which is why onViewCreated calls it first.
     * Every click listener forwards to a method of this fragment.
     */
    private void bindViews(View view){
        titleLayout = view.findViewById(R.id.member_info_title_layout);
        phoneItem = view.findViewById(R.id.member_info_phone);
        nameItem = view.findViewById(R.id.member_info_name);
        memoItem = view.findViewById(R.id.member_info_memo);

        maleCheckBox = view.findViewById(R.id.member_info_male);
        femaleCheckBox = view.findViewById(R.id.member_info_female);

        birthdayItem = view.findViewById(R.id.member_info_birthday);

        areaSpinners = view.findViewById(R.id.member_info_area_spinners);

        view.findViewById(R.id.bt_close_detail).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onCloseClicked();
            }
        });

        nameItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onNameClicked();
            }
        });

        memoItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onMemoClicked();
            }
        });

        birthdayItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDatePicker();
            }
        });
    }

    /**
     * Opens a date dialog that reports back to onDateChosen. If the birthday row has a hint, it is
     * parsed as yyyy-MM-dd to preset the dialog.
     */
    void showDatePicker(){
        DatePickerFragment dialog = DatePickerFragment.newInstance(this);
        if(!TextUtils.isEmpty(birthdayItem.getHint())) dialog.setDate(DateUtil.parseDate(birthdayItem.getHint(), "yyyy-MM-dd"));
        dialog.show(getFragmentManager(), "dateDialog");
    }

    @Override
    public void onDateChosen(int year, int month, int dayOfMonth) {
        // The parts are joined with "-" without zero padding, and month and day are stored exactly
        // as received.
        final String date = year + "-" + month + "-" + dayOfMonth;
        birthdayItem.setHint(date);
        // The profile is created on demand, so a first edit on a member with no profile still
        // works.
        if(member.profile == null) member.profile = new MemberInfo();
        member.profile.birthday = date;
        presenter.loadMemberInfo(member, null);
    }

    @Override
    public void onRegionSet(long regionId) {
        // A save is sent only when a profile exists and the id differs. A callback that carries
        // the member's current area sends nothing, and region changes for a member with no profile
        // are dropped.
        if(member.profile != null && regionId != member.profile.areaCode){
            member.profile.areaCode = regionId;
            presenter.loadMemberInfo(member, null);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_member_info;
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement OnMemberInfoListener, or attaching throws a
        // RuntimeException.
        if (context instanceof OnMemberInfoListener) {
            memberInfoListener = (OnMemberInfoListener) context;
        } else {
            throw new RuntimeException("must implements OnMemberInfoListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() must be non-null here, or this line throws a NullPointerException.
        member = getArguments().getParcelable("member_detail");

        // The null checks cover events that arrive before onViewCreated has bound the views.
        subscriptions.add(RxBus.getInstance().observeEvent(ChangeMemberName.class).subscribe(new Action1<ChangeMemberName>() {
            @Override
            public void call(ChangeMemberName event) {
                if(nameItem != null) nameItem.setHint(event.getMemberName());
                if(nameEditView != null) nameEditView.setText(event.getMemberName());
            }
        }));

        // There is no null check here, so memoItem must already be bound when the event arrives.
        subscriptions.add(RxBus.getInstance().observeEvent(MultiInputEditEvent.class).subscribe(new Action1<MultiInputEditEvent>() {
            @Override
            public void call(MultiInputEditEvent event) {
                memoItem.setHint(event.getText());
            }
        }));
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        bindViews(view);

        // The listeners are set before showMemberInfo runs, so restoring the gender fires
        // onCheckedChanged, which sends nothing when the gender is unchanged.
        maleCheckBox.setOnCheckedChangeListener(this);
        femaleCheckBox.setOnCheckedChangeListener(this);

        areaSpinners.setListener(this);

        showMemberInfo();
    }

    @Override
    public void showProgress() {
       // Passes the current member to the host's onCardChanged.
       memberInfoListener.onCardChanged(member);
    }

    @Override
    public void showLoading(boolean showLoading) {

    }

    void onCloseClicked(){
        finish();
    }

    void onNameClicked(){
        memberInfoListener.onNameChanged(member);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // clear() unsubscribes and removes the subscriptions but leaves the CompositeSubscription
        // usable. unsubscribe() would end it for good.
        subscriptions.clear();
    }

    void onMemoClicked(){
        memberInfoListener.onPhoneChanged(member);
    }

    @Override
    protected IPresenter createPresenter() {
        // The edit handlers rely on this field, so it must be set before any gender, date or
        // region callback runs.
        presenter = new MemberInfoPresenter();
        presenter.setView(this);
        return presenter;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        memberInfoListener = null;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Takes the member from saved state instead of the arguments, then repaints the views; on
        // a first start there is no saved state and onCreate's member stays.
        if (savedInstanceState == null) {
            return;
        }
        member = savedInstanceState.getParcelable("member_detail");
        showMemberInfo();
    }


    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Only checked events act. The setChecked(false) call on the other box re-enters here with
        // isChecked false and is ignored, which keeps the two boxes exclusive. For example, with a
        // stored gender of "2", tapping male sets gender to "1" and sends exactly one
        // loadMemberInfo.
        if(isChecked){
            if(buttonView == maleCheckBox){
                maleCheckBox.setChecked(true);
                femaleCheckBox.setChecked(false);

                if(member.profile == null) member.profile = new MemberInfo();
                if(!"1".equals(member.profile.gender)){
                    member.profile.gender = "1";
                    presenter.loadMemberInfo(member, null);
                }

            } else if(buttonView == femaleCheckBox){
                femaleCheckBox.setChecked(true);
                maleCheckBox.setChecked(false);

                if(member.profile == null) member.profile = new MemberInfo();
                if(!"2".equals(member.profile.gender)){
                    member.profile.gender = "2";
                    presenter.loadMemberInfo(member, null);
                }
            }
        }
    }
}
