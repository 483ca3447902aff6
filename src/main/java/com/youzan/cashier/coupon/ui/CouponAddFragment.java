/*
 * Turns the five form fields into a CouponDetailEntity and hands it to
 * CouponAddEditPresenter.addCoupon when save is tapped. If buildCoupon finds a problem it shows a
 * toast and returns null, so no request goes out. The presenter is created and attached in
 * createPresenter and kept in a field for the save click. On success the presenter calls
 * onAddSuccess, which posts an UpdateCouponEvent on RxBus for the list and then closes the form.
 * Cancel closes it with nothing sent.
 */
package com.youzan.cashier.coupon.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.youzan.cashier.base.BaseFragment;
import com.youzan.cashier.base.IPresenter;
import com.youzan.cashier.base.utils.ToastUtil;
import com.youzan.cashier.base.widget.item.ListItemEditTextView;
import com.youzan.cashier.core.http.entity.CouponDetailEntity;
import com.youzan.cashier.core.rxbus.RxBus;
import com.youzan.cashier.core.rxbus.event.UpdateCouponEvent;
import com.youzan.cashier.core.util.AmountUtil;
import com.youzan.cashier.coupon.R;
import com.youzan.cashier.coupon.common.presenter.CouponAddEditPresenter;
import com.youzan.cashier.coupon.common.presenter.interfaces.ICouponAddEditContract;

/**
 * The form that makes a cut coupon group: its name, the amount it takes off, the order amount it
 * needs (none when empty), how many are issued and for how many days from now it is valid.
 */
public class CouponAddFragment extends BaseFragment implements ICouponAddEditContract.CouponAddEditView {

    /**
     * One day in milliseconds: 24 × 3600 × 1000 = 86,400,000, used to turn the days field into
     * endAt.
     */
    private static final long DAY = 24L * 3600 * 1000;

    /**
     * Kept so the save click can call addCoupon; the same object is returned to the base class
     * from createPresenter.
     */
    private CouponAddEditPresenter presenter;
    private ListItemEditTextView nameInput;
    private ListItemEditTextView valueInput;
    private ListItemEditTextView conditionInput;
    private ListItemEditTextView totalInput;
    private ListItemEditTextView daysInput;

    @Override
    protected int getLayoutId() {
        return R.layout.coupon_fragment_add;
    }

    @Override
    protected IPresenter createPresenter() {
        presenter = new CouponAddEditPresenter();
        presenter.attachView(this);
        return presenter;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        nameInput = (ListItemEditTextView) view.findViewById(R.id.coupon_add_name);
        valueInput = (ListItemEditTextView) view.findViewById(R.id.coupon_add_value);
        conditionInput = (ListItemEditTextView) view.findViewById(R.id.coupon_add_condition);
        totalInput = (ListItemEditTextView) view.findViewById(R.id.coupon_add_total);
        daysInput = (ListItemEditTextView) view.findViewById(R.id.coupon_add_days);
        view.findViewById(R.id.bt_add_coupon_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        view.findViewById(R.id.bt_add_coupon_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CouponDetailEntity coupon = buildCoupon();
                if (coupon != null) {
                    presenter.addCoupon(coupon);
                }
            }
        });
    }

    /** The coupon the form describes, or null (with a toast) when a field is missing or wrong. */
    private CouponDetailEntity buildCoupon() {
        CouponDetailEntity coupon = new CouponDetailEntity();
        coupon.name = nameInput.getText().trim();
        coupon.value = AmountUtil.yuanToFen(valueInput.getText());
        // An empty condition means no minimum order and is stored as 0; any other text goes
        // through the same conversion as the value.
        coupon.condition = TextUtils.isEmpty(conditionInput.getText()) ? 0 : AmountUtil.yuanToFen(conditionInput.getText());
        long days;
        // Both counts share one try, so a bad number in either field zeroes both, and the check
        // below rejects the form with the incomplete toast.
        try {
            coupon.total = Long.parseLong(totalInput.getText().trim());
            days = Long.parseLong(daysInput.getText().trim());
        } catch (NumberFormatException e) {
            coupon.total = 0;
            days = 0;
        }
        // Name, value, count and days must each be present and positive.
        if (coupon.name.isEmpty() || coupon.value <= 0 || coupon.total <= 0 || days <= 0) {
            ToastUtil.show(R.string.coupon_add_incomplete);
            return null;
        }
        // A coupon whose minimum order is below its own value is refused. For example, value 1000
        // with condition 500 fails, condition 1000 passes, and condition 0 skips this check.
        if (coupon.condition > 0 && coupon.condition < coupon.value) {
            ToastUtil.show(R.string.coupon_add_condition_low);
            return null;
        }
        // Validity starts now; for example, days 7 gives endAt = startAt + 7 × 86,400,000 =
        // startAt + 604,800,000 ms.
        coupon.startAt = System.currentTimeMillis();
        coupon.endAt = coupon.startAt + days * DAY;
        return coupon;
    }

    @Override
    public void setLoading(boolean loading) {
    }

    @Override
    public void onAddSuccess() {
        ToastUtil.show(R.string.coupon_add_success);
        // The "all" tab shows the new group.
        RxBus.getInstance().post(new UpdateCouponEvent(0));
        finish();
    }

    @Override
    public void onSaveSuccess() {
        finish();
    }
}
