/*
 * Second step of adding a member. It shows a form prefilled from the Member passed in the
 * arguments under "member_detail", lets the user pick a card, gender, birthday and area, and
 * submits the edited member through MemberAddSecondPresenterProxy. The presenter reports cards
 * back through showCards, and each UpdateMemberCardList event on RxBus makes the fragment call
 * setCardManageEnabled(true) on it again. Saving runs validateInput, copies the form into member
 * and its profile, then calls submitMember. Cancel, card choice and card creation all go through
 * the IMemberView that createPresenter takes from MemberActivity.
 */
package com.youzan.cashier.member.ui;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.youzan.cashier.base.BaseFragment;
import com.youzan.cashier.base.IPresenter;
import com.youzan.cashier.base.component.DatePickerFragment;
import com.youzan.cashier.base.utils.DateUtil;
import com.youzan.cashier.base.utils.DialogUtil;
import com.youzan.cashier.base.utils.ToastUtil;
import com.youzan.cashier.base.widget.item.ListItemEditTextView;
import com.youzan.cashier.base.widget.item.ListItemTextView;
import com.youzan.cashier.base.widget.item.SimpleListItemView;
import com.youzan.cashier.core.data.BaseSharedPreferences;
import com.youzan.cashier.core.data.info.ShopInfo;
import com.youzan.cashier.core.http.entity.Member;
import com.youzan.cashier.core.http.entity.MemberCardAddEntity;
import com.youzan.cashier.core.http.entity.MemberInfo;
import com.youzan.cashier.core.http.entity.custom.MemberCardAddOrEditEntity;
import com.youzan.cashier.core.rxbus.RxBus;
import com.youzan.cashier.core.rxbus.event.UpdateMemberCardList;
import com.youzan.cashier.core.widget.AreaSpinners;
import com.youzan.cashier.member.R;
import com.youzan.cashier.member.common.presenter.MemberCardManagePresenter;
import com.youzan.cashier.member.common.presenter.MemberInfoPresenter;
import com.youzan.cashier.member.common.presenter.interfaces.IMemberCardManageContract;
import com.youzan.cashier.member.common.presenter.interfaces.IMemberInfoContract;
import com.youzan.cashier.member.presenter.MemberAddSecondPresenterProxy;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;

public class MemberAddSecondFragment extends BaseFragment implements CompoundButton.OnCheckedChangeListener,
        DatePickerFragment.OnDateChosenListener,
        AreaSpinners.OnRegionSetListener,
        IMemberCardManageContract.IMemberCardManageView<MemberCardAddEntity>,
        IMemberInfoContract.IMemberInfoView {

    /**
     * Proxy over a MemberInfoPresenter and a MemberCardManagePresenter, assigned in
     * createPresenter; onViewCreated and the RxBus callback call it, so it must exist before the
     * view is created.
     */
    protected MemberAddSecondPresenterProxy presenter;

    /**
     * Card attached on save. It stays null until showCards finds exactly one card or restoreState
     * reads one, and validateInput refuses to save while it is null.
     */
    @Nullable
    protected MemberCardAddEntity selectedCard;
    /**
     * Member being edited; saveMember writes the form into this object in place and does nothing
     * while it is null.
     */
    protected Member member;
    /**
     * Holds the RxBus subscription so onDestroy can unsubscribe it.
     */
    protected CompositeSubscription subscriptions = new CompositeSubscription();
    /**
     * Navigation host taken from MemberActivity in createPresenter; used for cancel, success, card
     * choice and card creation.
     */
    private IMemberView memberView;

    //MemberInfo

    RelativeLayout titleLayout;
    SimpleListItemView phoneItem;
    ListItemEditTextView nameItem;
    ListItemTextView cardItem;
    EditText memoEdit;
    CompoundButton maleCheck;
    CompoundButton femaleCheck;
    ListItemTextView birthdayItem;
    AreaSpinners areaSpinners;

    /**
     * Last non-null list passed to showCards; onCardItemClick treats an empty list as having no
     * cards and offers card creation instead of the chooser.
     */
    private List<MemberCardAddEntity> cards = new ArrayList<>();

    /**
     * Repeats the presenter call that onViewCreated makes, setCardManageEnabled(true), each time
     * an UpdateMemberCardList event arrives; the subscription lives in subscriptions until
     * onDestroy.
     */
    private void subscribeCardUpdates() {
        subscriptions.add(RxBus.getInstance().observeEvent(UpdateMemberCardList.class).subscribe(new Action1<UpdateMemberCardList>() {
            @Override
            public void call(UpdateMemberCardList updateMemberCardList) {
                presenter.setCardManageEnabled(true);
            }
        }));
    }

    /**
     * Checks the name first, then the card, and shows a toast only for the first failing check;
     * with an empty name and no card, only the name warning appears.
     */
    private boolean validateInput() {
        boolean result;
        if (TextUtils.isEmpty(nameItem.getText())) {
            ToastUtil.show(R.string.member_add_member_name_warning);
            result = false;
        } else if (selectedCard == null) {
            ToastUtil.show(R.string.member_add_member_card_warning);
            result = false;
        } else {
            result = true;
        }
        return result;
    }

    /**
     * Copies member into the views. Null or empty values leave the view as it is, so a second call
     * never clears what the user typed. Phone, card and birthday go into hints; name and memo go
     * into text.
     */
    private void fillForm() {
        if (member != null) {
            if (!TextUtils.isEmpty(member.name)) {
                nameItem.setText(member.name);
            }
            if (!TextUtils.isEmpty(member.mobile)) {
                phoneItem.setHint(member.mobile);
            }

            if (selectedCard != null) {
                cardItem.setHint(selectedCard.name);
            }

            if (member.profile != null) {
                if (!TextUtils.isEmpty(member.profile.gender)) {
                    if (member.profile.gender.equals("1")) {//male
                        maleCheck.setChecked(true);
                    } else if (member.profile.gender.equals("2")) {//female
                        femaleCheck.setChecked(true);
                    }
                }

                // A birthday of "0000-00-00" is treated like an empty one and leaves the hint
                // unset.
                if (!TextUtils.isEmpty(member.profile.birthday) && !member.profile.birthday.equals("0000-00-00")) {
                    birthdayItem.setHint(member.profile.birthday);
                }

                // An areaCode of 0 leaves the spinners alone; any other code is passed to them as
                // a decimal string.
                if (member.profile.areaCode != 0) {
                    areaSpinners.setRegionInfo(member.profile.areaCode + "");
                }

                if (!TextUtils.isEmpty(member.profile.remark)) {
                    memoEdit.setText(member.profile.remark);
                }
            }
        }
    }

    /**
     * Must run before fillForm and the listener setup in onViewCreated, since both use the fields
     * assigned here.
     */
    private void bindViews(View view) {
        titleLayout = (RelativeLayout) view.findViewById(R.id.member_info_title_layout);
        phoneItem = (SimpleListItemView) view.findViewById(R.id.member_info_phone);
        nameItem = (ListItemEditTextView) view.findViewById(R.id.member_info_name);
        cardItem = (ListItemTextView) view.findViewById(R.id.member_add_second_choose_card);
        memoEdit = (EditText) view.findViewById(R.id.member_info_memo);
        maleCheck = (CompoundButton) view.findViewById(R.id.member_info_male);
        femaleCheck = (CompoundButton) view.findViewById(R.id.member_info_female);
        birthdayItem = (ListItemTextView) view.findViewById(R.id.member_info_birthday);
        areaSpinners = (AreaSpinners) view.findViewById(R.id.member_info_area_spinners);
        view.findViewById(R.id.member_card_add_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onCancel();
            }
        });
        view.findViewById(R.id.member_card_add_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onSave();
            }
        });
        cardItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onCardItemClick();
            }
        });
        birthdayItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showBirthdayPicker();
            }
        });
    }

    /**
     * Stores the chosen date in the birthday hint, which saveMember later saves as the birthday.
     * Numbers are joined without padding, so month 3 and day 5 give a string ending in "-3-5".
     */
    @Override
    public void onDateChosen(int year, int month, int day) {
        String dateTime = year + "-" + month + "-" + day;
        birthdayItem.setHint(dateTime);
    }

    /**
     * The area is read from areaSpinners.getAreaId() when saving, so region changes need no
     * handling here.
     */
    @Override
    public void onRegionSet(long areaId) {
        //do nothing
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requires the arguments to be set; member is still null if no "member_detail" parcelable
        // was passed.
        member = getArguments().getParcelable("member_detail");
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bindViews(view);
        maleCheck.setOnCheckedChangeListener(this);
        femaleCheck.setOnCheckedChangeListener(this);
        areaSpinners.setListener(this);
        // Views are bound before the listeners and fillForm touch them, and the RxBus subscription
        // is added last.
        presenter.setCardManageEnabled(true);
        fillForm();
        subscribeCardUpdates();
    }

    /**
     * A null list is ignored. With exactly one card, that card is selected and its name shown.
     * With zero or several cards, the hint asks the user to choose and selectedCard keeps its
     * previous value. isPrivate is not used.
     */
    @Override
    public void showCards(List<MemberCardAddEntity> cardAddEntities, boolean isPrivate) {
        if (cardAddEntities != null) {
            cards = cardAddEntities;
            if (cards.size() == 1) {
                selectedCard = cards.get(0);
                cardItem.setHint(cards.get(0).name);
            } else {
                cardItem.setHint(getResources().getString(R.string.member_add_member_card_warning));
            }
        }
    }

    @Override
    public void showLoading(boolean pullToRefresh) {
    }

    @Override
    public void setRefreshing(boolean refreshing) {
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_member_add_second;
    }

    void showBirthdayPicker() {
        DatePickerFragment fragment = DatePickerFragment.newInstance(this);
        // If a birthday hint exists, the picker opens at that date, parsed as yyyy-MM-dd.
        if (!TextUtils.isEmpty(birthdayItem.getHint())) {
            fragment.setDate(DateUtil.parseDate(birthdayItem.getHint(), "yyyy-MM-dd"));
        }
        fragment.show(getChildFragmentManager(), "dateDialog");
    }

    /**
     * Does nothing without a member or when validation fails. A missing profile is created first
     * so the profile fields below can be written.
     */
    public void saveMember() {
        if (member == null) {
            return;
        }

        if (validateInput()) {
            //更新member和profile信息
            if (member.profile == null) {
                member.profile = new MemberInfo();
            }
            member.name = nameItem.getText();
            // The stored areaCode is kept when getAreaId returns -1000L.
            if (areaSpinners.getAreaId() != -1000L) {
                member.profile.areaCode = areaSpinners.getAreaId();
            }
            member.profile.birthday = birthdayItem.getHint();
            // Gender is written as "1" when male is checked, "2" when female is checked and "0"
            // when neither is.
            if (maleCheck.isChecked()) {
                member.profile.gender = "1";
            } else if (femaleCheck.isChecked()) {
                member.profile.gender = "2";
            } else {
                member.profile.gender = "0";
            }
            member.profile.remark = memoEdit.getText().toString();
            // validateInput has already rejected a null selectedCard, so the card alias is sent
            // here.
            presenter.submitMember(member, selectedCard == null ? null : selectedCard.cardAlias);
        }
    }

    /**
     * Shows the success toast, switches the host to its search and list view, and closes this
     * fragment.
     */
    @Override
    public void showProgress() {
        ToastUtil.show(R.string.member_add_member_success);
        memberView.showSearchAndList();
        finish();
    }

    void onCancel() {
        memberView.showShip();
    }

    void onSave() {
        saveMember();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unsubscribes the RxBus listener so it no longer calls the presenter once the fragment is
        // destroyed.
        subscriptions.clear();
    }

    void onCardItemClick() {
        // Only a non-null, empty list leads to card creation; a null or non-empty list opens the
        // card chooser with the current member and selection.
        if (cards != null && cards.size() <= 0) {
            ShopInfo shopInfo = BaseSharedPreferences.getInstance().getObject("shop_info", ShopInfo.class, new ShopInfo());
            // Role 3 only gets a toast, role 1 gets a dialog listing card types, and any other
            // role gets no response.
            if (shopInfo.getRole() == 3) {
                ToastUtil.show(R.string.member_contact_shopkeeper_create_member_card);
            } else if (shopInfo.getRole() == 1) {
                List<String> types = Arrays.asList(getResources().getStringArray(R.array.member_card_add_types));
                DialogUtil.showListDialog(getActivity(), getString(R.string.member_select_create_card_type),
                        types, new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface arg0, int arg1) {
                                Bundle args = new Bundle();
                                MemberCardAddOrEditEntity mode = new MemberCardAddOrEditEntity();
                                // Item 0 of member_card_add_types creates a rule card; every
                                // other index creates a level card.
                                mode.isAddMode = true;
                                mode.isLevelCard = arg1 != 0;
                                // The mode goes under "ARGS_MEMBER_CARD_ADD_MODE" to the card
                                // add/edit screen, which is opened through memberView.
                                args.putParcelable("ARGS_MEMBER_CARD_ADD_MODE", mode);
                                memberView.openCardAddEdit(args);
                            }
                        });
            }
        } else {
            memberView.showChooseCard(member, selectedCard);
        }
    }

    @Override
    protected IPresenter createPresenter() {
        // Assumes the host activity is a MemberActivity; with any other host, the cast throws
        // ClassCastException.
        memberView = ((MemberActivity) getActivity()).getMemberView();
        presenter = new MemberAddSecondPresenterProxy(new MemberInfoPresenter(), new MemberCardManagePresenter());
        presenter.attachView(this);
        return presenter;
    }

    @Override
    public void restoreState(Bundle args) {
        // The card comes from the given bundle, but the member is re-read from the fragment
        // arguments and replaces member only when present.
        selectedCard = args.getParcelable("member_card_detail");
        Member memberArg = getArguments().getParcelable("member_detail");
        if (memberArg != null) {
            member = memberArg;
        }
        fillForm();
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Keeps the two gender boxes exclusive. Checking female calls this with isChecked true,
        // which unchecks male. That fires again with false and is ignored, so the calls stop.
        // Unchecking a box never checks the other.
        if (isChecked) {
            if (buttonView == maleCheck) {
                maleCheck.setChecked(true);
                femaleCheck.setChecked(false);
            } else if (buttonView == femaleCheck) {
                femaleCheck.setChecked(true);
                maleCheck.setChecked(false);
            }
        }
    }
}
