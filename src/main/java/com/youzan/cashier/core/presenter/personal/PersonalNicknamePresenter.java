/*
 * Sends a staff nickname change to the server and reports the outcome to the view attached through
 * setView. On success it rewrites the stored shop info and posts a bus event, so other screens can
 * refresh. On failure only the view is told. Every request joins one CompositeSubscription, so
 * detach cancels pending work and drops the view; that is why each callback checks view for null.
 */
package com.youzan.cashier.core.presenter.personal;

import android.support.annotation.NonNull;

import com.youzan.cashier.core.data.BaseSharedPreferences;
import com.youzan.cashier.core.data.info.ShopInfo;
import com.youzan.cashier.core.http.task.PersonalTask;
import com.youzan.cashier.core.presenter.personal.interfaces.IPersonalNicknameContract;
import com.youzan.cashier.core.rxbus.RxBus;
import com.youzan.cashier.core.rxbus.event.ChangeNickname;
import com.youzan.mobile.zannet.exception.NetException;
import com.youzan.mobile.zannet.subscriber.NetProgressSubscriber;

import rx.subscriptions.CompositeSubscription;

public class PersonalNicknamePresenter implements IPersonalNicknameContract.IPersonalNicknamePresenter {

    private final PersonalTask task = new PersonalTask();
    private final CompositeSubscription subscriptions = new CompositeSubscription();
    private IPersonalNicknameContract.IPersonalNicknameView view;

    @Override
    public void setView(@NonNull IPersonalNicknameContract.IPersonalNicknameView view) {
        this.view = view;
    }

    @Override
    public void detach() {
        // clear unsubscribes pending requests but keeps the composite usable, so a later setView
        // can start new ones.
        subscriptions.clear();
        view = null;
    }

    /** On success the staff name in "shop_info" follows and ChangeNickname is posted. */
    @Override
    public void changeNickname(final String nickname) {
        // The progress subscriber takes the view's context at call time, so setView must come
        // before this call.
        subscriptions.add(task.updateNickname(nickname).subscribe(new NetProgressSubscriber<Boolean>(view.getContext()) {
            @Override
            public void onNext(Boolean saved) {
                BaseSharedPreferences prefs = BaseSharedPreferences.getInstance();
                // A fresh ShopInfo stands in when nothing is stored, and the whole object is
                // written back with only the staff name changed.
                ShopInfo shop = prefs.get("shop_info", ShopInfo.class, new ShopInfo());
                shop.setStaffName(nickname);
                prefs.putObject("shop_info", shop);
                RxBus.getInstance().post(new ChangeNickname());
                if (view != null) {
                    view.onSaveResult(false);
                }
            }

            @Override
            public void onError(NetException e) {
                super.onError(e);
                if (view != null) {
                    view.onSaveResult(true);
                }
            }
        }));
    }
}
