/*
 * Reads when the shop name was last changed and saves a new name, reporting both to the view
 * attached with setView. A successful save rewrites the name in the stored "shop_info" object,
 * then reloads the update time so the view shows the time the server now holds. Requests share one
 * CompositeSubscription; detach clears it and drops the view, and the callbacks check view for
 * null.
 */
package com.youzan.cashier.core.presenter.personal;

import android.support.annotation.NonNull;

import com.youzan.cashier.core.data.BaseSharedPreferences;
import com.youzan.cashier.core.data.info.ShopInfo;
import com.youzan.cashier.core.http.task.PersonalTask;
import com.youzan.cashier.core.presenter.personal.interfaces.IPersonalShopNameContract;
import com.youzan.mobile.zannet.exception.NetException;
import com.youzan.mobile.zannet.subscriber.NetProgressSubscriber;
import com.youzan.mobile.zannet.subscriber.NetSilentSubscriber;

import rx.subscriptions.CompositeSubscription;

/** The shop name may be changed once; the server keeps the time of that change. */
public class PersonalShopNamePresenter implements IPersonalShopNameContract.IPersonalShopNamePresenter {

    private final PersonalTask task = new PersonalTask();
    private final CompositeSubscription subscriptions = new CompositeSubscription();
    private IPersonalShopNameContract.IPersonalShopNameView view;

    @Override
    public void setView(@NonNull IPersonalShopNameContract.IPersonalShopNameView view) {
        this.view = view;
    }

    @Override
    public void detach() {
        subscriptions.clear();
        view = null;
    }

    @Override
    public void loadUpdateTime() {
        subscriptions.add(task.getShopNameUpdateTime().subscribe(new NetSilentSubscriber<Long>() {
            @Override
            public void onNext(Long time) {
                if (view != null) {
                    // A null time is passed as 0, the value the view reads as never changed.
                    view.showLastUpdateTime(time == null ? 0 : time);
                }
            }
        }));
    }

    /** On success the name in "shop_info" follows and the field locks (update time reloaded). */
    @Override
    public void changeShopName(final String shopName) {
        // The progress subscriber takes the view's context at call time, so setView must come
        // before this call.
        subscriptions.add(task.updateShopName(shopName).subscribe(new NetProgressSubscriber<Boolean>(view.getContext()) {
            @Override
            public void onNext(Boolean saved) {
                BaseSharedPreferences prefs = BaseSharedPreferences.getInstance();
                ShopInfo shop = prefs.get("shop_info", ShopInfo.class, new ShopInfo());
                shop.setShopName(shopName);
                prefs.putObject("shop_info", shop);
                if (view != null) {
                    view.onShopNameSaved(false);
                    // The follow-up load starts only while a view is attached, since its result
                    // would otherwise have nowhere to go.
                    loadUpdateTime();
                }
            }

            @Override
            public void onError(NetException e) {
                // On failure the stored name is left alone and no reload happens; the view only
                // gets true.
                super.onError(e);
                if (view != null) {
                    view.onShopNameSaved(true);
                }
            }
        }));
    }
}
