/*
 * Shows the stored shop address in an AddressSelector and saves edits through
 * ShopAddressPresenter. Once the view exists, loadShopAddress reads ShopInfo from shared
 * preferences under "shop_info", copies its fields into a StoreAddress and hands that to the
 * selector. The save button sends the selector's address to the presenter only when the selector
 * reports it as valid. The cancel button and onBack close the fragment, and onSaveResult ignores
 * the result.
 */
package com.youzan.cashier.main.mine.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.youzan.cashier.base.BaseFragment;
import com.youzan.cashier.base.IPresenter;
import com.youzan.cashier.core.data.BaseSharedPreferences;
import com.youzan.cashier.core.data.info.ShopInfo;
import com.youzan.cashier.core.http.entity.StoreAddress;
import com.youzan.cashier.core.presenter.personal.ShopAddressPresenter;
import com.youzan.cashier.core.presenter.personal.interfaces.IShopAddressContract;
import com.youzan.cashier.core.widget.area.AddressSelector;
import com.youzan.cashierhd.R;

public class MineShopAddressSelectFragment extends BaseFragment implements IShopAddressContract.IShopAddressView {


    /**
     * Set in createPresenter, so saveShopAddress depends on that having run.
     */
    IShopAddressContract.IShopAddressPresenter presenter;
    @BindView(R.id.area_selector) AddressSelector mShopAddressSelector;

    private void loadShopAddress(){
        // If nothing is stored under "shop_info", an empty ShopInfo is used, so the selector shows
        // blank fields instead of failing.
        ShopInfo shopInfo = BaseSharedPreferences.getInstance().get("shop_info", ShopInfo.class, new ShopInfo());
        StoreAddress address = new StoreAddress();
        address.setAddressDetail(shopInfo.getAddress());
        // Province, city and area are copied only when present. A null leaves the StoreAddress's
        // own value for that field.
        if (shopInfo.getProvince() != null) {
            address.setProvince(shopInfo.getProvince());
        }
        if (shopInfo.getCity() != null) {
            address.setCity(shopInfo.getCity());
        }
        if (shopInfo.getArea() != null) {
            address.setDistirct(shopInfo.getArea());
        }
        // Latitude, longitude and area code are copied without null checks.
        address.setLat(shopInfo.getLat());
        address.setLng(shopInfo.getLng());
        address.setAreaCode(shopInfo.getAreaCode());
        mShopAddressSelector.setAddress(address);
    }

    private void saveShopAddress(){
        // An invalid address is dropped without calling the presenter. Any message shown comes
        // from the selector, not from this method.
        if(mShopAddressSelector.isAddressValid()){
            presenter.saveAddress(mShopAddressSelector.getAddress());
        }
    }

    @Override
    public void onBack() {
        finish();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs only after the view exists, because it writes into mShopAddressSelector.
        loadShopAddress();
    }

    /**
     * The save result is ignored, so the fragment stays open after saving.
     */
    @Override
    public void onSaveResult(boolean success) {

    }

    @Override
    protected int getLayoutId() {
        return com.youzan.cashier.main.R.layout.mine_fragment_shop_address;
    }

    @OnClick(R.id.bt_edit_address_cancel)
    void cancelEditAddress(){
        finish();
    }

    @Override
    protected IPresenter createPresenter() {
        presenter = new ShopAddressPresenter();
        presenter.attachView(this);
        return presenter;
    }

    @OnClick(R.id.bt_edit_address_save)
    void saveEditAddress(){
        saveShopAddress();
    }
}
