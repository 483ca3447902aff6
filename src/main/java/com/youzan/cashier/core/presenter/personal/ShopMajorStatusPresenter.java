/*
 * Asks the server whether the shop has its business scope set and passes the answer to the
 * attached view. detach clears the pending request and drops the view.
 */
package com.youzan.cashier.core.presenter.personal;

import android.support.annotation.NonNull;

import com.youzan.cashier.core.http.task.PersonalTask;
import com.youzan.cashier.core.presenter.personal.interfaces.IShopMajorStatusContract;
import com.youzan.mobile.zannet.subscriber.NetSilentSubscriber;

import rx.subscriptions.CompositeSubscription;

public class ShopMajorStatusPresenter implements IShopMajorStatusContract.IShopMajorStatusPresenter {

    private final PersonalTask task = new PersonalTask();
    private final CompositeSubscription subscriptions = new CompositeSubscription();
    private IShopMajorStatusContract.IShopMajorStatusView view;

    @Override
    public void setView(@NonNull IShopMajorStatusContract.IShopMajorStatusView view) {
        this.view = view;
    }

    @Override
    public void detach() {
        subscriptions.clear();
        view = null;
    }

    @Override
    public void loadMajorStatus() {
        subscriptions.add(task.getMajorStatus().subscribe(new NetSilentSubscriber<Boolean>() {
            @Override
            public void onNext(Boolean hasMajor) {
                if (view != null) {
                    // Boolean.TRUE.equals turns a null answer into false, so only an explicit true
                    // counts.
                    boolean has = Boolean.TRUE.equals(hasMajor);
                    // Both callbacks get the same flag, in this order.
                    view.onShopMajorStatusChanged(has);
                    view.onMajorStatusChanged(has);
                }
            }
        }));
    }
}
