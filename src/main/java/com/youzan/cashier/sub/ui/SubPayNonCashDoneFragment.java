/*
 * Supplies only a layout for the finished non-cash payment screen. newInstance takes no arguments
 * and builds a plain instance.
 */
package com.youzan.cashier.sub.ui;

import com.youzan.cashier.base.BaseFragment;
import com.youzan.cashier.sub.R;

public class SubPayNonCashDoneFragment extends BaseFragment {
    public static SubPayNonCashDoneFragment newInstance() {
        return new SubPayNonCashDoneFragment();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_sub_pay_non_cash_done;
    }
}
