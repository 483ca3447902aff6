package com.youzan.cashier.shop.ui;

import com.youzan.cashier.base.BaseFragment;
import com.youzan.cashier.shop.R;

/**
 * Shows only the static menu layout.
 */
public class ShopVerifyMenuFragment extends BaseFragment {

    @Override
    protected int getLayoutId() {
        return R.layout.shopverify_fragment_menu;
    }
}
