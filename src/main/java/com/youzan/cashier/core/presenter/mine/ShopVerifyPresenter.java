/*
 * Loads the shop's verification requests through MineTask and passes the whole list to the
 * attached view. ShopVerifyProcessor, by contrast, reports only the last entry. onDestroy is
 * another name for detach, which cancels the pending load and drops the view.
 */
package com.youzan.cashier.core.presenter.mine;

import android.support.annotation.NonNull;

import com.youzan.cashier.core.http.entity.ShopVerifyInfo;
import com.youzan.cashier.core.http.task.MineTask;
import com.youzan.cashier.core.presenter.mine.interfaces.IShopVerifyContract;
import com.youzan.mobile.zannet.subscriber.NetSilentSubscriber;

import java.util.List;

import rx.subscriptions.CompositeSubscription;

public class ShopVerifyPresenter implements IShopVerifyContract.IShopVerifyPresenter {

    private final MineTask task = new MineTask();
    private final CompositeSubscription subscriptions = new CompositeSubscription();
    private IShopVerifyContract.IShopVerifyView view;

    @Override
    public void setView(@NonNull IShopVerifyContract.IShopVerifyView view) {
        this.view = view;
    }

    @Override
    public void detach() {
        subscriptions.clear();
        view = null;
    }

    @Override
    public void onDestroy() {
        detach();
    }

    @Override
    public void loadShopVerifyInfo() {
        // Unlike the progress subscriber used for the swipe-card request, this one takes no
        // Context. Only onNext is overridden, so a failed load leaves the view without a callback.
        subscriptions.add(task.getShopVerifyInfos().subscribe(new NetSilentSubscriber<List<ShopVerifyInfo>>() {
            @Override
            public void onNext(List<ShopVerifyInfo> infos) {
                // The list goes through exactly as it came, including null or empty. Only the view
                // is checked.
                if (view != null) {
                    view.onShopVerifyInfoLoaded(infos);
                }
            }
        }));
    }
}
