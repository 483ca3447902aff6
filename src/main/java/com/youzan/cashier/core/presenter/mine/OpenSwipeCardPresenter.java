/*
 * Sends the shop's request to open card payment and tells the attached view only when the server
 * answers true. The request runs under a progress subscriber tied to the view's context. detach
 * cancels it through the CompositeSubscription and clears the view.
 */
package com.youzan.cashier.core.presenter.mine;

import android.support.annotation.NonNull;

import com.youzan.cashier.core.http.task.MineTask;
import com.youzan.cashier.core.presenter.mine.interfaces.IOpenSwipeCardContract;
import com.youzan.mobile.zannet.subscriber.NetProgressSubscriber;

import rx.subscriptions.CompositeSubscription;

public class OpenSwipeCardPresenter implements IOpenSwipeCardContract.IOpenSwipeCardPresenter {

    private final MineTask task = new MineTask();
    private final CompositeSubscription subscriptions = new CompositeSubscription();
    private IOpenSwipeCardContract.IOpenSwipeCardView view;

    @Override
    public void setView(@NonNull IOpenSwipeCardContract.IOpenSwipeCardView view) {
        this.view = view;
    }

    @Override
    public void detach() {
        subscriptions.clear();
        view = null;
    }

    @Override
    public void applyOpenSwipeCard() {
        // view.getContext() is read when the request starts, so applyOpenSwipeCard must be called
        // while a view is attached.
        subscriptions.add(task.applyOpenSwipeCard().subscribe(new NetProgressSubscriber<Boolean>(view.getContext()) {
            @Override
            public void onNext(Boolean applied) {
                // Boolean.TRUE.equals treats a null reply the same as false, so only an explicit
                // true moves the view on.
                if (view != null && Boolean.TRUE.equals(applied)) {
                    view.onOpenSwipeCardRequested();
                }
            }
        }));
    }
}
