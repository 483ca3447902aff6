/*
 * Lets one view drive both ShopVerifyPresenter and HandOverPresenter as a single IPresenter,
 * forwarding attach and destroy calls to each.
 */
package com.youzan.cashier.main.presenter;

import android.support.annotation.NonNull;

import com.youzan.cashier.base.IPresenter;
import com.youzan.cashier.base.IView;
import com.youzan.cashier.core.presenter.mine.ShopVerifyPresenter;
import com.youzan.cashier.core.presenter.mine.interfaces.IShopVerifyContract;
import com.youzan.cashier.main.presenter.interfaces.IHandOverContract;

public class MinePresenterProxy implements IPresenter {

    private ShopVerifyPresenter shopVerifyPresenter = new ShopVerifyPresenter();
    private HandOverPresenter handOverPresenter = new HandOverPresenter();

    @Override
    public void onDestroy() {
        // Both presenters are destroyed together, so each one's pending subscriptions end at the
        // same time.
        shopVerifyPresenter.onDestroy();
        handOverPresenter.onDestroy();
    }

    @Override
    public void attachView(@NonNull IView view) {
        // The view must implement both IShopVerifyView and IHandOverView, or one of these casts
        // throws ClassCastException.
        shopVerifyPresenter.attachView((IShopVerifyContract.IShopVerifyView)view);
        handOverPresenter.attachView((IHandOverContract.IHandOverView)view);
    }
}
