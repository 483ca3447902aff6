/*
 * Loads the cashier shop list through ShopTask.getCashierShops and AbsShopPresenter.request, then
 * shows it on the view.
 */
package com.youzan.cashier.shop.common.presenter;

import com.youzan.cashier.core.http.entity.SimpleCashierShopEntity;
import com.youzan.cashier.shop.common.presenter.interfaces.IShopManagerView;
import com.youzan.cashier.shop.common.service.ShopTask;

import java.util.List;

import rx.functions.Action1;

/** The account's cashier shops. */
public class GetCashierShopPresenter extends AbsShopPresenter<GetCashierShopPresenter.IGetCashierShopView> {

    public interface IGetCashierShopView extends IShopManagerView {
        void showShopList(List<SimpleCashierShopEntity> shopList);
    }

    /**
     * The list belongs to the account and bid read when this is called; with no view attached,
     * nothing is requested.
     */
    public void getCashierShops() {
        request(new ShopTask().getCashierShops(), new Action1<List<SimpleCashierShopEntity>>() {
            @Override
            public void call(List<SimpleCashierShopEntity> r) {
                view.showShopList(r);
            }
        });
    }
}
