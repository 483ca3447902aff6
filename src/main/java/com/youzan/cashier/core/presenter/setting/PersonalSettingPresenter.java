/*
 * Loads and changes the payment notify mode through SettingTask. Each mode the server confirms is
 * first written into the stored shop info under "shop_info" and then passed to the view. A failure
 * stores nothing and tells the view whether the connection was the cause. Modes follow the
 * contract: 0 off, 1 ding-dong, 2 voice.
 */
package com.youzan.cashier.core.presenter.setting;

import com.youzan.cashier.core.data.BaseSharedPreferences;
import com.youzan.cashier.core.data.info.ShopInfo;
import com.youzan.cashier.core.http.task.SettingTask;
import com.youzan.cashier.core.presenter.setting.interfaces.ICashierSettingContract;
import com.youzan.mobile.zannet.exception.NetException;
import com.youzan.mobile.zannet.subscriber.NetSilentSubscriber;

import rx.subscriptions.CompositeSubscription;

/**
 * The cashier's payment notify sound. The mode the server confirms is also kept in the stored
 * shop info (notifySetting), which the push handler reads when money arrives.
 */
public class PersonalSettingPresenter implements ICashierSettingContract.INotifySettingPresenter {

    private final SettingTask task = new SettingTask();
    private final CompositeSubscription subscriptions = new CompositeSubscription();
    private ICashierSettingContract.INotifySettingView view;

    @Override
    public void attachView(ICashierSettingContract.INotifySettingView view) {
        this.view = view;
    }

    @Override
    public void loadNotifyMode() {
        subscriptions.add(task.getNotifyMode().subscribe(new NetSilentSubscriber<Integer>() {
            @Override
            public void onNext(Integer mode) {
                // The stored mode is updated before the view hears of it, so whatever the view
                // triggers reads the same value.
                store(mode);
                if (view != null) {
                    view.onNotifyModeLoaded(mode);
                }
            }

            @Override
            public void onError(NetException e) {
                super.onError(e);
                if (view != null) {
                    // true for a connection failure (CODE_NETWORK), false for any other error.
                    view.onRequestError(e.code == NetException.CODE_NETWORK);
                    view.onLoadFailed();
                }
            }
        }));
    }

    @Override
    public void updateNotifyMode(int mode) {
        subscriptions.add(task.updateNotifyMode(mode).subscribe(new NetSilentSubscriber<Integer>() {
            @Override
            public void onNext(Integer saved) {
                // The mode the server confirms is stored, not the requested one, so the store
                // follows the server's answer.
                store(saved);
                if (view != null) {
                    view.onNotifyModeUpdated(saved);
                }
            }

            @Override
            public void onError(NetException e) {
                super.onError(e);
                if (view != null) {
                    view.onRequestError(e.code == NetException.CODE_NETWORK);
                    // After a failed update nothing is stored, so the stored mode stays at the
                    // last confirmed value.
                    view.onUpdateFailed();
                }
            }
        }));
    }

    private static void store(int mode) {
        // Read-modify-write on the stored shop info: its other fields are kept, and a missing
        // entry starts from a new ShopInfo.
        ShopInfo info = BaseSharedPreferences.getInstance().get("shop_info", ShopInfo.class, new ShopInfo());
        info.setNotifySetting(mode);
        BaseSharedPreferences.getInstance().put("shop_info", info);
    }

    @Override
    public void detachView() {
        // Clearing before dropping the view stops a late answer from arriving after detach.
        subscriptions.clear();
        view = null;
    }
}
