/*
 * Fragment that only supplies the marketing no-member layout id; all other behaviour comes from
 * BaseFragment.
 */
package com.youzan.cashier.marketing.ui;

import com.youzan.cashier.base.BaseFragment;
import com.youzan.cashier.marketing.R;

public class MarketingNoMemberFragment extends BaseFragment {
    @Override
    protected int getLayoutId() {
        return R.layout.marketing_fragment_no_member;
    }
}
