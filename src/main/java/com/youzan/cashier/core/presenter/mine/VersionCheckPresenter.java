/*
 * Asks the server for the newest app release and hands the result to the attached view. detach
 * cancels a check still in flight and clears the view, so a reply that arrives later is dropped.
 */
package com.youzan.cashier.core.presenter.mine;

import android.support.annotation.NonNull;

import com.youzan.cashier.core.http.entity.VersionResult;
import com.youzan.cashier.core.http.task.MineTask;
import com.youzan.cashier.core.presenter.mine.interfaces.IVersionCheckContract;
import com.youzan.mobile.zannet.subscriber.NetSilentSubscriber;

import rx.subscriptions.CompositeSubscription;

public class VersionCheckPresenter implements IVersionCheckContract.IVersionCheckPresenter {

    private final MineTask task = new MineTask();
    private final CompositeSubscription subscriptions = new CompositeSubscription();
    private IVersionCheckContract.IVersionCheckView view;

    @Override
    public void setView(@NonNull IVersionCheckContract.IVersionCheckView view) {
        this.view = view;
    }

    @Override
    public void detach() {
        subscriptions.clear();
        view = null;
    }

    @Override
    public void checkVersion() {
        // Only onNext is overridden. A failed check produces no callback, so the view keeps
        // whatever it showed before.
        subscriptions.add(task.getLatestVersion().subscribe(new NetSilentSubscriber<VersionResult>() {
            @Override
            public void onNext(VersionResult result) {
                // A null result is skipped, just like a reply that arrives for a detached view.
                if (view != null && result != null) {
                    view.onVersionChecked(result);
                }
            }
        }));
    }
}
