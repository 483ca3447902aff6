/*
 * Lets the user edit an existing coupon's amount, expiry-notice flag and share flag. onViewCreated
 * finds the views first, then loadCouponFromBundle fills the form from the "coupon_entity"
 * argument. Save copies the form values back into that same entity and passes it to the
 * presenter's updateCoupon, and onSaveSuccess closes the page. Cancel compares the form with the
 * entity and asks for confirmation only when something differs.
 */
package com.youzan.cashier.coupon.ui;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.youzan.cashier.base.BaseFragment;
import com.youzan.cashier.base.IPresenter;
import com.youzan.cashier.base.utils.DialogUtil;
import com.youzan.cashier.base.widget.item.ListItemEditTextView;
import com.youzan.cashier.base.widget.item.ListItemSwitchView;
import com.youzan.cashier.core.http.entity.CouponDetailEntity;
import com.youzan.cashier.core.util.InputFilterUtil;
import com.youzan.cashier.coupon.R;
import com.youzan.cashier.coupon.common.presenter.CouponAddEditPresenter;
import com.youzan.cashier.coupon.common.presenter.interfaces.ICouponAddEditContract;

public class CouponEditFragment extends BaseFragment implements ICouponAddEditContract.CouponAddEditView {

    private int couponId;

    /**
     * The entity received in the arguments. buildCouponEntity writes the form values straight into
     * this object, and onCancelClicked compares the form against it.
     */
    private CouponDetailEntity couponEntity;

    private ICouponAddEditContract.CouponAddEditPresenter presenter;
    ListItemEditTextView couponAmountInput;
    ListItemSwitchView dateLimitSwitch;
    ListItemSwitchView allowShareSwitch;

    @Override
    public void setLoading(boolean loading) {
    }

    @Override
    public void onAddSuccess() {

    }

    private void showLeaveConfirmDialog() {
        // The positive button closes the page. No listener is passed for the negative button, so
        // choosing it only leaves the dialog and the user stays on the form.
        DialogUtil.createDialog(getActivity(), "", getString(R.string.leave_confirm),
                getString(R.string.positive), getString(R.string.negative),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        CouponEditFragment.this.finish();
                    }
                }, null, false).show();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Must come before loadCouponFromBundle, because loading writes into the views that
        // initViews looks up.
        initViews(view);
        if (getArguments() != null) {
            loadCouponFromBundle(getArguments());
        }
    }

    private void initViews(View v) {
        v.findViewById(R.id.bt_edit_coupon_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onCancelClicked();
            }
        });
        v.findViewById(R.id.bt_edit_coupon_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSaveClicked();
            }
        });

        couponAmountInput = (ListItemEditTextView) v.findViewById(R.id.coupon_amount);
        dateLimitSwitch = (ListItemSwitchView) v.findViewById(R.id.coupon_add_edit_date_limit);
        allowShareSwitch = (ListItemSwitchView) v.findViewById(R.id.coupon_add_edit_allow_share);
    }

    private CouponDetailEntity buildCouponEntity() {
        // Long.valueOf throws NumberFormatException on text such as "" or "12.5". This is the
        // first assignment, so a failed parse leaves every field of the entity unchanged.
        couponEntity.total = Long.valueOf(couponAmountInput.getText());
        // Switch states are stored as 1 for on and 0 for off.
        couponEntity.expireNotice = dateLimitSwitch.isChecked() ? 1 : 0;
        couponEntity.isShare = allowShareSwitch.isChecked() ? 1 : 0;
        return couponEntity;
    }

    private void loadCouponFromBundle(Bundle bundle) {
        couponId = bundle.getInt("coupon_id");
        couponEntity = bundle.getParcelable("coupon_entity");
        if (couponEntity != null) {
            // The total is shown as plain decimal text, so 500 becomes "500".
            couponAmountInput.setText(couponEntity.total + "");
            // The input filters are installed only when an entity is present, and only after the
            // initial text has been set.
            couponAmountInput.getEditText().setFilters(
                    InputFilterUtil.createFilters(1f, 1.0E8f, 0));
            // A switch is on only when its flag is exactly 1. Any other stored value shows it as
            // off.
            dateLimitSwitch.setChecked(couponEntity.expireNotice == 1);
            allowShareSwitch.setChecked(couponEntity.isShare == 1);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.coupon_fragment_edit;
    }

    void onSaveClicked() {
        CouponDetailEntity entity;
        try {
            // If the amount does not parse, the stack trace is printed and the save is dropped
            // without any message to the user.
            entity = buildCouponEntity();
        } catch (NumberFormatException e) {
            e.printStackTrace();
            return;
        }
        presenter.updateCoupon(entity);
    }

    void onCancelClicked() {
        // With no entity there is nothing to compare against, so the page closes at once.
        if (couponEntity == null) {
            finish();
        } else {
            long amount = 0;
            try {
                // If parsing fails, amount stays 0. A cleared field then counts as unchanged only
                // when the stored total is 0.
                amount = Long.valueOf(couponAmountInput.getText());
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            // All three values must match to leave without asking. For example, with a stored
            // total of 100, the field reading "100" and both switches as loaded, the page closes;
            // toggling the share switch shows the dialog instead.
            if ((couponEntity.total == amount)
                    && (dateLimitSwitch.isChecked() == (couponEntity.expireNotice == 1))
                    && (allowShareSwitch.isChecked() == (couponEntity.isShare == 1))) {
                finish();
            } else {
                showLeaveConfirmDialog();
            }
        }
    }

    @Override
    public void onSaveSuccess() {
        finish();
    }

    @Override
    protected IPresenter createPresenter() {
        // The presenter is kept in a field because onSaveClicked calls updateCoupon on it.
        presenter = new CouponAddEditPresenter();
        presenter.attachView(this);
        return presenter;
    }

    @Override
    public void onArgumentsChanged(Bundle newArguments) {
        // Replaces the entity with the one in the new bundle. If that bundle has none,
        // couponEntity becomes null and the form keeps its old contents.
        loadCouponFromBundle(newArguments);
    }
}
