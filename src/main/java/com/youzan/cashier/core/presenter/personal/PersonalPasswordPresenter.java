/*
 * Submits an old and new password to the server and reports whether the change went through to the
 * view attached with setView; nothing is stored locally. Requests share one CompositeSubscription,
 * so detach cancels a pending change and drops the view, after which the null checks skip the
 * callbacks.
 */
package com.youzan.cashier.core.presenter.personal;

import android.support.annotation.NonNull;

import com.youzan.cashier.core.http.task.PersonalTask;
import com.youzan.cashier.core.presenter.personal.interfaces.IPersonalPasswordContract;
import com.youzan.mobile.zannet.exception.NetException;
import com.youzan.mobile.zannet.subscriber.NetProgressSubscriber;

import rx.subscriptions.CompositeSubscription;

/** Changes the staff's password; the server checks the old one (a wrong one is shown as a toast). */
public class PersonalPasswordPresenter implements IPersonalPasswordContract.IPersonalPasswordPresenter {

    private final PersonalTask task = new PersonalTask();
    private final CompositeSubscription subscriptions = new CompositeSubscription();
    private IPersonalPasswordContract.IPersonalPasswordView view;

    @Override
    public void setView(@NonNull IPersonalPasswordContract.IPersonalPasswordView view) {
        this.view = view;
    }

    @Override
    public void detach() {
        subscriptions.clear();
        view = null;
    }

    @Override
    public void changePassword(String oldPassword, String newPassword) {
        // The returned boolean is not inspected: any onNext is reported as onSaveResult(false),
        // and a NetException as true.
        subscriptions.add(task.changePassword(oldPassword, newPassword).subscribe(new NetProgressSubscriber<Boolean>(view.getContext()) {
            @Override
            public void onNext(Boolean changed) {
                if (view != null) {
                    view.onSaveResult(false);
                }
            }

            @Override
            public void onError(NetException e) {
                // The base subscriber handles the error first, then the view gets true.
                super.onError(e);
                if (view != null) {
                    view.onSaveResult(true);
                }
            }
        }));
    }
}
