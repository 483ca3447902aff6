package com.youzan.cashier.shop.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.youzan.cashier.core.base.AbsTabLayoutActivity;
import com.youzan.cashier.core.http.entity.ShopVerifyInfo;
import com.youzan.cashier.core.logic.shopverify.ShopVerifyProcessor;
import com.youzan.cashier.core.presenter.shopverify.interfaces.OnVerifyChooseListener;
import com.youzan.cashier.core.presenter.shopverify.interfaces.OnVerifyResultListener;
import com.youzan.cashier.shop.R;
import com.youzan.cashier.shop.presenter.IShopVerifyView;

// 门店认证页面
public class ShopVerifyActivity extends AbsTabLayoutActivity
        implements OnVerifyChooseListener, OnVerifyResultListener, ShopVerifyProcessor.OnShopVerifyListener {
    private IShopVerifyView verifyView = new IShopVerifyView() {
    };


    /**
     * The menu fragment is added first, then the detail pane: the state of the verification given
     * as "ARGS_SHOP_VERIFY_INFO" or loaded, or the choose fragment when the shop has sent none.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceStatus) {
        super.onCreate(savedInstanceStatus);
        setTitle(R.string.shop_verify);
        addMenuFragment(ShopVerifyMenuFragment.class, null);
        ShopVerifyInfo verifyInfo = getIntent().getParcelableExtra("ARGS_SHOP_VERIFY_INFO");
        if (verifyInfo != null) {
            onVerifyInfo(verifyInfo);
        } else {
            ShopVerifyProcessor processor = new ShopVerifyProcessor();
            processor.setOnShopVerifyListener(this);
            processor.check(this);
        }
    }

    @Override
    public void onUnverified() {
        addDetailFragment(ShopVerifyChooseFragment.class, null);
    }

    @Override
    public void onVerifyInfo(ShopVerifyInfo verifyInfo) {
        Bundle args = new Bundle();
        args.putParcelable("ARGS_SHOP_VERIFY_INFO", verifyInfo);
        addDetailFragment(ShopVerifyResultFragment.class, args);
    }

    /** The chooser's answer opens the form of that kind above it. */
    @Override
    public void onChoose(boolean individual) {
        addDetailFragment(individual ? ShopVerifyIndividualFragment.class : ShopVerifyCompanyFragment.class, null);
    }

    /** Opens the form of the verification's kind (2 company), filled from it. */
    @Override
    public void onChangeVerify(ShopVerifyInfo verifyInfo) {
        Bundle args = new Bundle();
        args.putParcelable("ARGS_SHOP_VERIFY_INFO", verifyInfo);
        addDetailFragment(verifyInfo.type == 2 ? ShopVerifyCompanyFragment.class : ShopVerifyIndividualFragment.class, args);
    }

    @Override
    public void onChooseVerify() {
        addDetailFragment(ShopVerifyChooseFragment.class, null);
    }
}
