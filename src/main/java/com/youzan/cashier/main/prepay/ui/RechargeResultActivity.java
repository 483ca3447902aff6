/*
 * Shows a finished recharge in two panes. On first creation the intent extras go to
 * RechargeResultMenuFragment. When a RechargeDetail later arrives through setRechargeDetail, it is
 * passed under "extra_recharge_detail" to RechargeResultDetailFragment in the second container.
 */
package com.youzan.cashier.main.prepay.ui;

import android.os.Bundle;

import com.youzan.cashier.base.AbsBaseActivity;
import com.youzan.cashier.core.http.entity.RechargeDetail;
import com.youzan.cashier.main.R;
import com.youzan.cashier.main.prepay.presenter.IRechargeResultView;

/**
 * A paid recharge (//valuecard/recharge_result, extra "extra_recharge_orderinfo"): its summary on
 * the left; once loaded, the receipt and "continue" on the right.
 */
public class RechargeResultActivity extends AbsBaseActivity implements IRechargeResultView {

    @Override
    protected int getLayoutId() {
        return R.layout.prepay_recharge_result_activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only on first creation; when savedInstanceState is present, no menu fragment is shown
        // from here.
        if (savedInstanceState == null) {
            Bundle extras = getIntent().getExtras();
            // An empty bundle is passed when the intent has no extras, so the fragment never gets
            // null arguments.
            getFragmentController().showFragment(RechargeResultMenuFragment.class, R.id.recharge_result_menu,
                    extras == null ? new Bundle() : extras);
        }
    }

    @Override
    public void setRechargeDetail(RechargeDetail detail) {
        // Each call builds new arguments and shows the detail pane again with the latest detail.
        Bundle args = new Bundle();
        args.putParcelable("extra_recharge_detail", detail);
        getFragmentController().showFragment(RechargeResultDetailFragment.class, R.id.recharge_result_detail, args);
    }
}
