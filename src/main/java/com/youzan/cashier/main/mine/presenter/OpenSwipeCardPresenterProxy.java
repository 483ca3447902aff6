package com.youzan.cashier.main.mine.presenter;

import android.support.annotation.NonNull;

import com.youzan.cashier.base.IPresenter;
import com.youzan.cashier.base.IView;
import com.youzan.cashier.core.presenter.mine.OpenSwipeCardPresenter;
import com.youzan.cashier.core.presenter.mine.ShopVerifyPresenter;
import com.youzan.cashier.core.presenter.mine.interfaces.IOpenSwipeCardContract;
import com.youzan.cashier.core.presenter.mine.interfaces.IShopVerifyContract;

/** Drives the shop-verify and open-swipe-card presenters for one screen. */
public class OpenSwipeCardPresenterProxy implements IPresenter<IView> {

    private final ShopVerifyPresenter shopVerifyPresenter;
    private final OpenSwipeCardPresenter openSwipeCardPresenter;

    public OpenSwipeCardPresenterProxy(ShopVerifyPresenter shopVerifyPresenter,
                                       OpenSwipeCardPresenter openSwipeCardPresenter) {
        this.shopVerifyPresenter = shopVerifyPresenter;
        this.openSwipeCardPresenter = openSwipeCardPresenter;
    }

    /** The view must implement IShopVerifyView and IOpenSwipeCardView. */
    @Override
    public void setView(@NonNull IView view) {
        shopVerifyPresenter.setView((IShopVerifyContract.IShopVerifyView) view);
        openSwipeCardPresenter.setView((IOpenSwipeCardContract.IOpenSwipeCardView) view);
    }

    @Override
    public void detach() {
        shopVerifyPresenter.detach();
        openSwipeCardPresenter.detach();
    }

    public void loadShopVerifyInfo() {
        shopVerifyPresenter.loadShopVerifyInfo();
    }

    public void applyOpenSwipeCard() {
        openSwipeCardPresenter.applyOpenSwipeCard();
    }
}
