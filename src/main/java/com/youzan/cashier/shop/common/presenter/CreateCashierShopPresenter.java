/*
 * Sends new-shop params to ShopTask.createShop through AbsShopPresenter.request and gives the
 * created CashierShopEntity to the view.
 */
package com.youzan.cashier.shop.common.presenter;

import com.youzan.cashier.core.http.entity.CashierShopEntity;
import com.youzan.cashier.core.http.entity.request.CashierShopParams;
import com.youzan.cashier.shop.common.presenter.interfaces.IShopManagerView;
import com.youzan.cashier.shop.common.service.ShopTask;

import rx.functions.Action1;

/** Creates a new cashier shop for the account. */
public class CreateCashierShopPresenter extends AbsShopPresenter<CreateCashierShopPresenter.ICreateCashierShopView> {

    public interface ICreateCashierShopView extends IShopManagerView {
        void onCreateShopSuccess(CashierShopEntity cashierShop);
    }

    /**
     * With no view attached, nothing is sent. On an error, the view gets only setProgress(false)
     * and hideLoading, with no success call.
     */
    public void createShop(CashierShopParams params) {
        request(new ShopTask().createShop(params), new Action1<CashierShopEntity>() {
            @Override
            public void call(CashierShopEntity r) {
                view.onCreateShopSuccess(r);
            }
        });
    }
}
