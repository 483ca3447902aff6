/*
 * Sends params to ShopTask.bindShop through AbsShopPresenter.request, which shows progress and
 * passes the resulting CashierShopEntity to the view.
 */
package com.youzan.cashier.shop.common.presenter;

import com.youzan.cashier.core.http.entity.CashierShopEntity;
import com.youzan.cashier.core.http.entity.request.CashierShopParams;
import com.youzan.cashier.shop.common.presenter.interfaces.IShopManagerView;
import com.youzan.cashier.shop.common.service.ShopTask;

import rx.functions.Action1;

/** Makes an online shop (params.bid/shopId) a cashier shop too. */
public class BindWscPresenter extends AbsShopPresenter<BindWscPresenter.IBindWscView> {

    public interface IBindWscView extends IShopManagerView {
        void onBindShopSuccess(CashierShopEntity cashierShop);
    }

    /**
     * Does nothing when no view is attached; on failure the view only gets its progress and
     * loading turned off.
     */
    public void bindShop(CashierShopParams params) {
        request(new ShopTask().bindShop(params), new Action1<CashierShopEntity>() {
            @Override
            public void call(CashierShopEntity r) {
                // request calls this only while a view is attached, so view is not null here.
                view.onBindShopSuccess(r);
            }
        });
    }
}
