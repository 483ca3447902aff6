/*
 * Loads the online shop list through ShopTask.getOnlineShops and hands it to the view as an
 * ArrayList.
 */
package com.youzan.cashier.shop.common.presenter;

import com.youzan.cashier.core.http.entity.SimpleCashierShopEntity;
import com.youzan.cashier.shop.common.presenter.interfaces.IShopManagerView;
import com.youzan.cashier.shop.common.service.ShopTask;

import java.util.ArrayList;

import rx.functions.Action1;

/** The account's online shops not yet made cashier shops. */
public class GetOnlineShopPresenter extends AbsShopPresenter<GetOnlineShopPresenter.IGetOnlineShopView> {

    public interface IGetOnlineShopView extends IShopManagerView {
        void showShopList(ArrayList<SimpleCashierShopEntity> shopList);
    }

    /**
     * Same request path as the cashier list: no view means no request, and an error only ends the
     * progress on the view.
     */
    public void getOnlineShops() {
        request(new ShopTask().getOnlineShops(), new Action1<ArrayList<SimpleCashierShopEntity>>() {
            @Override
            public void call(ArrayList<SimpleCashierShopEntity> r) {
                view.showShopList(r);
            }
        });
    }
}
