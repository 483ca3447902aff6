/*
 * Reads the stored shop info to warn non-admin users, then runs a ShopVerifyProcessor check and
 * lets its callbacks decide which page replaces this one in R.id.fragment_layout. Unverified shops
 * and info of type 3 go to ShopVerifyCompanyFragment with no arguments. Type 2 goes to
 * ShopVerifyResultFragment with the info under "ARGS_SHOP_VERIFY_INFO". Any other type leaves the
 * page as it is.
 */
package com.youzan.cashier.shop.ui;

import android.os.Bundle;

import com.youzan.cashier.base.BaseFragment;
import com.youzan.cashier.base.utils.ToastUtil;
import com.youzan.cashier.core.data.BaseSharedPreferences;
import com.youzan.cashier.core.data.info.ShopInfo;
import com.youzan.cashier.core.http.entity.ShopVerifyInfo;
import com.youzan.cashier.core.logic.shopverify.ShopVerifyProcessor;
import com.youzan.cashier.shop.R;
import com.youzan.router.annotation.Nav;

/**
 * 交易额度超限之后的处理页面。
 */

@Nav("//shop/exceed_quota")
public class ShopExceedQuotaFragment extends BaseFragment
        implements ShopVerifyProcessor.OnShopVerifyListener {
    @Override
    public void onUnverified() {
        getNavigator().replace(ShopVerifyCompanyFragment.class, R.id.fragment_layout, null);
    }

    @Override
    public void onCreate(Bundle savedInstanceStatus) {
        super.onCreate(savedInstanceStatus);
        // A new ShopInfo is passed as the default for the "shop_info" lookup.
        ShopInfo shopInfo = BaseSharedPreferences.getInstance().getObject("shop_info", ShopInfo.class, new ShopInfo());
        if (!shopInfo.isAdminRole()) {
            // This is only a hint: non-admin users still go on to the check below.
            ToastUtil.show(R.string.shop_verify_please_contract_shop_owner_hint);
        }

        // The listener is registered before check() starts, so the result comes back through
        // onUnverified or onVerifyInfo here.
        ShopVerifyProcessor shopVerifyCheckProcessor = new ShopVerifyProcessor();
        shopVerifyCheckProcessor.setOnShopVerifyListener(this);
        shopVerifyCheckProcessor.check(getContext());
    }

    @Override
    public void onVerifyInfo(ShopVerifyInfo shopVerifyInfo) {
        if (shopVerifyInfo.type == 2) {
            Bundle bundle = new Bundle();
            bundle.putParcelable("ARGS_SHOP_VERIFY_INFO", shopVerifyInfo);
            getNavigator().replace(ShopVerifyResultFragment.class, R.id.fragment_layout, bundle);
        } else if (shopVerifyInfo.type == 3) {
            getNavigator().replace(ShopVerifyCompanyFragment.class, R.id.fragment_layout, null);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_fragment;
    }

    /**
     * Same routing as onVerifyInfo with the two tests in the other order; types other than 2 and 3
     * do nothing.
     */
    @Override
    public void onVerifyInfoUpdated(ShopVerifyInfo shopVerifyInfo) {
        if (shopVerifyInfo.type == 3) {
            getNavigator().replace(ShopVerifyCompanyFragment.class, R.id.fragment_layout, null);
        } else if (shopVerifyInfo.type == 2) {
            Bundle bundle = new Bundle();
            bundle.putParcelable("ARGS_SHOP_VERIFY_INFO", shopVerifyInfo);
            getNavigator().replace(ShopVerifyResultFragment.class, R.id.fragment_layout, bundle);
        }
    }
}
