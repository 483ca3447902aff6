/*
 * Creates a member card or edits an existing one. onCreate picks the card, either the
 * "member_card_detail" extra or, when that is missing or add mode is set, a new card. fill then
 * copies the card into the rows. The colour, validity and expiry dialogs write straight into card.
 * The date pickers write only into the start and end rows' hints, and the coupon picker appends to
 * coupons. save reads every row back into card, builds a single rights entry and the detail
 * object, and passes the card to the presenter. The presenter's success call shows a toast and
 * closes the screen.
 */
package com.youzan.cashier.member.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.youzan.cashier.base.AbsBaseActivity;
import com.youzan.cashier.base.IPresenter;
import com.youzan.cashier.base.component.DatePickerFragment;
import com.youzan.cashier.base.utils.DateUtil;
import com.youzan.cashier.base.utils.DialogUtil;
import com.youzan.cashier.base.utils.ToastUtil;
import com.youzan.cashier.base.widget.item.ListItemEditTextView;
import com.youzan.cashier.base.widget.item.ListItemSwitchView;
import com.youzan.cashier.base.widget.item.ListItemTextView;
import com.youzan.cashier.core.http.entity.CouponListEntity;
import com.youzan.cashier.core.http.entity.MemberCardAddEntity;
import com.youzan.cashier.core.http.entity.MemberCardDetailEntity;
import com.youzan.cashier.core.http.entity.custom.MemberCardAddOrEditEntity;
import com.youzan.cashier.core.widget.item.ItemOperationHintView;
import com.youzan.cashier.core.widget.item.ItemSelectBgView;
import com.youzan.cashier.core.widget.member.MemberRuleView;
import com.youzan.cashier.member.R;
import com.youzan.cashier.member.common.presenter.MemberCardAddEditPresenter;
import com.youzan.cashier.member.common.presenter.interfaces.IMemberCardAddEditContract;
import com.youzan.titan.QuickAdapter;
import com.youzan.titan.TitanRecyclerView;
import com.youzan.titan.holder.AutoViewHolder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

/**
 * Creates or edits a member card (extras "ARGS_MEMBER_CARD_ADD_MODE", and "member_card_detail" when
 * editing): name, colour, validity (forever, days after taking it, or a date range), level (level
 * cards), rights (discount, points, free postage, coupons), service phone and usage notes.
 */
public class MemberCardAddAndEditActivity extends AbsBaseActivity
        implements IMemberCardAddEditContract.IMemberCardAddEditView {

    /**
     * Matched in onActivityResult to recognise the coupon picker's result.
     */
    private static final int REQUEST_COUPON = 1;
    /**
     * A new card gets index 0; the colour dialog lists these in this order, so the tapped index
     * maps straight back into the array.
     */
    private static final String[] COLORS = {"Color010", "Color020", "Color030", "Color040"};

    ListItemEditTextView mCardName;
    ItemSelectBgView mSelectBg;
    ListItemTextView mValidDate;
    ListItemTextView mOutDateSettings;
    MemberRuleView mCardLevelContainer;
    ListItemSwitchView mRecruitNewMember;
    ListItemEditTextView mServerPhone;
    ItemOperationHintView mOperationHint;
    ListItemSwitchView mPinkage;
    ListItemEditTextView mDiscount;
    ListItemEditTextView mPersentPoints;
    TitanRecyclerView mCouponListRecyclerView;
    LinearLayout mTermTimeContainer;
    LinearLayout mTermDayContainer;
    /**
     * The start and end rows keep their dates as yyyy-MM-dd text in the hint, which both pickDate
     * and save parse.
     */
    ListItemTextView mStartTime;
    ListItemTextView mEndTime;
    ListItemEditTextView mTermDays;
    TextView mRightsTitle;

    private MemberCardAddEditPresenter presenter;
    /**
     * Mutated in place by the dialogs and by save; the same object goes to the presenter.
     */
    private MemberCardAddEntity card;
    /**
     * Coupons picked during this session; savedCouponIds holds the ids already on the loaded card,
     * and save sends both.
     */
    private final List<CouponListEntity> coupons = new ArrayList<>();
    private final List<Long> savedCouponIds = new ArrayList<>();
    private QuickAdapter<CouponListEntity> couponAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.member_activity_card_add_edit;
    }

    @Override
    protected IPresenter createPresenter() {
        presenter = new MemberCardAddEditPresenter();
        presenter.setView(this);
        return presenter;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MemberCardAddOrEditEntity mode = getIntent().getParcelableExtra("ARGS_MEMBER_CARD_ADD_MODE");
        card = getIntent().getParcelableExtra("member_card_detail");
        // When add mode is set, a new card is built even if a card extra was passed.
        if (card == null || (mode != null && mode.isAddMode)) {
            card = new MemberCardAddEntity();
            // grantType 1 marks a level card and 3 any other; fill uses 1 to show the level row
            // and hide the validity row.
            card.grantType = mode != null && mode.isLevelCard ? 1 : 3;
            card.colorCode = COLORS[0];
        }
        ((TextView) findViewById(R.id.member_card_add_title)).setText(card.id == 0
                ? R.string.member_card_add_title : R.string.member_card_edit_title);
        findViewById(R.id.member_card_add_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.member_card_add_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });
        // The adapter shares the coupons list, so onActivityResult only has to append and notify.
        couponAdapter = new QuickAdapter<CouponListEntity>(android.R.layout.simple_list_item_1, coupons) {
            @Override
            public void convert(AutoViewHolder holder, int position, CouponListEntity item) {
                holder.getTextView(android.R.id.text1).setText(item.name);
            }
        };
        mCouponListRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mCouponListRecyclerView.setAdapter(couponAdapter);
        // Runs after the coupon adapter is set up and needs card to be non-null, which the branch
        // above ensures.
        fill();
    }

    private void fill() {
        mCardName.setText(card.name == null ? "" : card.name);
        mSelectBg.setColorCode(card.colorCode);
        // Level cards show the level picker and hide validity; other cards do the reverse.
        mCardLevelContainer.setVisibility(card.grantType == 1 ? View.VISIBLE : View.GONE);
        mCardLevelContainer.setLevel(card.level);
        mValidDate.setVisibility(card.grantType == 1 ? View.GONE : View.VISIBLE);
        mRecruitNewMember.setChecked(card.isAllowShare == 1);
        mServerPhone.setText(card.servicePhone == null ? "" : card.servicePhone);
        mOperationHint.setText(card.desc);
        mOutDateSettings.setHint(card.termToCardName);
        // A termDays of 0 or less leaves the field empty instead of showing "0".
        if (card.termDays > 0) {
            mTermDays.setText(String.valueOf(card.termDays));
        }
        // The end date is only formatted when a start date is set.
        if (card.termStartAt > 0) {
            mStartTime.setHint(DateUtil.formatDate(card.termStartAt, "yyyy-MM-dd"));
            mEndTime.setHint(DateUtil.formatDate(card.termEndAt, "yyyy-MM-dd"));
        }
        // Only the first rights entry is read; save always writes back exactly one.
        MemberCardAddEntity.RightsBean right = card.rights == null || card.rights.isEmpty() ? null : card.rights.get(0);
        MemberCardAddEntity.RightsBean.RightsValue value = right == null ? null : right.rightsValue;
        if (value != null && value.discount != null) {
            // The discount is stored in tenths, so a stored 85 shows as "8.5"; save multiplies by
            // 10 and rounds back to 85.
            mDiscount.setText(String.valueOf(value.discount.discount / 10.0f));
        }
        if (value != null && value.points != null) {
            mPersentPoints.setText(String.valueOf(value.points));
        }
        mPinkage.setChecked(value != null && value.postage != null && value.postage == 1);
        if (value != null && value.couponIds != null) {
            // Only ids are known for coupons already on the card, so they are kept apart from the
            // shown coupon list and merged in again on save.
            savedCouponIds.addAll(value.couponIds);
        }
        showTermType();
    }

    /** termType: 0 forever, 1 termDays after taking the card, 2 from termStartAt to termEndAt. */
    private void showTermType() {
        String[] types = getResources().getStringArray(R.array.member_card_term_types);
        // Clamped to 0..2 so an unexpected termType cannot index outside the three labels; -1
        // shows label 0 and 5 shows label 2.
        mValidDate.setHint(types[Math.max(0, Math.min(2, card.termType))]);
        mTermDayContainer.setVisibility(card.termType == 1 ? View.VISIBLE : View.GONE);
        mTermTimeContainer.setVisibility(card.termType == 2 ? View.VISIBLE : View.GONE);
    }

    void selectBg() {
        DialogUtil.showListDialog(this, getString(R.string.member_card_bg), Arrays.asList(COLORS),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // which is the tapped index in COLORS, the same list the dialog shows.
                        card.colorCode = COLORS[which];
                        mSelectBg.setColorCode(card.colorCode);
                    }
                });
    }

    void clickValidDate() {
        DialogUtil.showListDialog(this, getString(R.string.member_card_valid_date),
                Arrays.asList(getResources().getStringArray(R.array.member_card_term_types)),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The tapped index becomes termType directly, so the term-types array must
                        // be ordered forever, days, date range.
                        card.termType = which;
                        showTermType();
                    }
                });
    }

    /** What the card becomes when it runs out: kept as a name the shop types in. */
    void clickOutDate() {
        final ListItemEditTextView input = new ListItemEditTextView(this);
        input.setText(card.termToCardName == null ? "" : card.termToCardName);
        DialogUtil.createDialog(this, input, getString(R.string.member_card_out_date),
                getString(R.string.positive), getString(R.string.negative),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Runs only on the positive button, so cancelling keeps the old name.
                        card.termToCardName = input.getText();
                        mOutDateSettings.setHint(card.termToCardName);
                    }
                }, null, true).show();
    }

    void selectStartTime() {
        pickDate(mStartTime);
    }

    void selectEndTime() {
        pickDate(mEndTime);
    }

    private void pickDate(final ListItemTextView target) {
        DatePickerFragment picker = DatePickerFragment.newInstance(new DatePickerFragment.OnDateChosenListener() {
            @Override
            public void onDateChosen(int year, int month, int day) {
                // Written as yyyy-MM-dd, the pattern that pickDate and save parse.
                target.setHint(String.format("%04d-%02d-%02d", year, month, day));
            }
        });
        // An existing date preselects the picker; an empty hint keeps the picker's own default.
        if (!TextUtils.isEmpty(target.getHint())) {
            picker.setDate(DateUtil.parseDate(target.getHint(), "yyyy-MM-dd"));
        }
        picker.show(getSupportFragmentManager(), "cardDate");
    }

    /** Picks a coupon to give with the card (route //scrm/coupon/select). */
    void addCoupon() {
        startActivityForResult(new Intent(this, MemberSelectCouponActivity.class), REQUEST_COUPON);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker or one without data adds nothing.
        if (requestCode == REQUEST_COUPON && resultCode == RESULT_OK && data != null) {
            CouponListEntity coupon = data.getParcelableExtra("SELECTED_COUPON");
            if (coupon != null) {
                coupons.add(coupon);
                // Set again with the same list instance before notifying, so the rows show the
                // appended coupon.
                couponAdapter.setData(coupons);
                couponAdapter.notifyDataSetChanged();
            }
        }
    }

    private void save() {
        // An empty name stops the save with a warning and leaves card untouched.
        if (TextUtils.isEmpty(mCardName.getText())) {
            ToastUtil.show(R.string.member_card_name_warning);
            return;
        }
        card.name = mCardName.getText();
        card.level = mCardLevelContainer.getLevel();
        card.isAllowShare = mRecruitNewMember.isChecked() ? 1 : 0;
        card.servicePhone = mServerPhone.getText();
        card.desc = mOperationHint.getText();
        try {
            // termDays is kept only for termType 1; "30" gives 30, while an empty or non-numeric
            // entry such as "abc" gives 0.
            card.termDays = card.termType == 1 && !TextUtils.isEmpty(mTermDays.getText()) ? Integer.parseInt(mTermDays.getText()) : 0;
        } catch (NumberFormatException e) {
            card.termDays = 0;
        }
        // Both hints are parsed whatever the type, but the dates are kept only for termType 2, and
        // a null parse result stores 0.
        Date start = DateUtil.parseDate(mStartTime.getHint(), "yyyy-MM-dd");
        Date end = DateUtil.parseDate(mEndTime.getHint(), "yyyy-MM-dd");
        card.termStartAt = card.termType == 2 && start != null ? start.getTime() : 0;
        card.termEndAt = card.termType == 2 && end != null ? end.getTime() : 0;
        // A fresh rights entry replaces any earlier entries on the card.
        MemberCardAddEntity.RightsBean right = new MemberCardAddEntity.RightsBean();
        right.rightsValue = new MemberCardAddEntity.RightsBean.RightsValue();
        if (!TextUtils.isEmpty(mDiscount.getText())) {
            right.rightsValue.discount = new MemberCardAddEntity.RightsBean.Discount();
            try {
                // "8.5" becomes 85; a value that does not parse ends save with no message and
                // nothing sent.
                right.rightsValue.discount.discount = Math.round(Float.parseFloat(mDiscount.getText()) * 10);
            } catch (NumberFormatException e) {
                return;
            }
        }
        if (!TextUtils.isEmpty(mPersentPoints.getText())) {
            try {
                right.rightsValue.points = Integer.parseInt(mPersentPoints.getText());
            } catch (NumberFormatException e) {
                // A points value that does not parse is saved as 0.
                right.rightsValue.points = 0;
            }
        }
        right.rightsValue.postage = mPinkage.isChecked() ? 1 : 0;
        // Ids from the loaded card come first, followed by the coupons picked in this session.
        right.rightsValue.couponIds = new ArrayList<>(savedCouponIds);
        for (CouponListEntity coupon : coupons) {
            right.rightsValue.couponIds.add(coupon.id);
        }
        card.rights = new ArrayList<>();
        card.rights.add(right);
        // The card's detail is reused when present, or created, and given the same desc, term,
        // phone and share values as the card.
        MemberCardDetailEntity detail = card.detail == null ? new MemberCardDetailEntity() : card.detail;
        detail.desc = card.desc;
        detail.termDays = card.termDays;
        detail.termToCardName = card.termToCardName;
        detail.servicePhone = card.servicePhone;
        detail.isAllowShare = card.isAllowShare;
        card.detail = detail;
        // The outcome comes back through onProgressChanged and onLoadingStateChanged.
        presenter.saveCard(card);
    }

    @Override
    public void onProgressChanged(boolean isAdd) {
        // isAdd selects the add or edit success message before the screen closes.
        ToastUtil.show(isAdd ? R.string.member_card_add_success : R.string.member_card_edit_success);
        finish();
    }

    @Override
    public void onLoadingStateChanged(boolean showing) {
        // Disabling save while a request runs stops a second tap from sending the card again.
        findViewById(R.id.member_card_add_save).setEnabled(!showing);
    }
}
