package com.youzan.cashier.shop.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.youzan.cashier.core.base.AbsTabLayoutActivity;
import com.youzan.cashier.shop.R;
import com.youzan.cashier.shop.presenter.IShopVerifyView;

// 门店认证页面
public class ShopVerifyActivity extends AbsTabLayoutActivity {
    private IShopVerifyView verifyView = new IShopVerifyView() {
    };


    /**
     * The menu fragment is added first, then the choose fragment as the initial detail pane.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceStatus) {
        super.onCreate(savedInstanceStatus);
        setTitle(R.string.shop_verify);
        addMenuFragment(ShopVerifyMenuFragment.class, null);
        addDetailFragment(ShopVerifyChooseFragment.class, null);
    }
}
