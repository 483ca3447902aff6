package com.youzan.cashier.core.presenter.personal.interfaces;

import com.youzan.cashier.base.IPresenter;
import com.youzan.cashier.base.IView;
import com.youzan.cashier.core.http.entity.ShopInfoEntity;

/** The shop's details: bound online shop and business scope. */
public interface IShopInfoContract {

    /**
     * A view that shows a spinner should stop it in onShopInfoReloaded, because setShopInfo is not
     * called when a load brings no data.
     */
    interface IShopInfoView extends IView {
        void setShopInfo(ShopInfoEntity shopInfo);

        /** A load ended (with or without data). */
        void onShopInfoReloaded();
    }

    interface IShopInfoPresenter extends IPresenter<IShopInfoView> {
        void loadShopInfo();
    }
}
