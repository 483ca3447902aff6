/*
 * Loads the staff list through CashierTask and pushes it to the view. reloadCashiers and
 * refreshCashiers both go through load, which flags loading and keeps the subscription. They
 * differ only in the subscriber: a progress dialog or a silent one. Both end in show, which clears
 * the loading flag and always passes a non-null list. attachView must come before any load,
 * because both paths use the view.
 */
package com.youzan.cashier.cashier.common.presenter;

import android.support.annotation.NonNull;

import com.youzan.cashier.cashier.common.presenter.interfaces.ICashierContract;
import com.youzan.cashier.cashier.common.service.CashierTask;
import com.youzan.cashier.core.http.entity.CashierEntity;
import com.youzan.cashier.core.http.entity.CashierListItem;
import com.youzan.mobile.zannet.exception.NetException;
import com.youzan.mobile.zannet.subscriber.NetProgressSubscriber;
import com.youzan.mobile.zannet.subscriber.NetSilentSubscriber;

import java.util.ArrayList;

import rx.Subscriber;
import rx.subscriptions.CompositeSubscription;

/** Loads the shop's staff (the first 50) for the list. */
public class CashierPresenter implements ICashierContract.ICashierPresenter {

    private final CompositeSubscription subscriptions = new CompositeSubscription();
    private final CashierTask cashierTask = new CashierTask();
    private ICashierContract.ICashierView view;

    @Override
    public void attachView(@NonNull ICashierContract.ICashierView view) {
        this.view = view;
    }

    @Override
    public void release() {
        // After this, a CompositeSubscription unsubscribes anything added later at once, so loads
        // made after release deliver nothing.
        subscriptions.unsubscribe();
    }

    @Override
    public void reloadCashiers() {
        load(new NetProgressSubscriber<CashierEntity>(view.getContext()) {
            @Override
            public void onNext(CashierEntity entity) {
                show(entity);
            }

            @Override
            public void onNetError(NetException e) {
                // The super call keeps the progress subscriber's default error handling; the
                // silent path only clears the loading flag.
                super.onNetError(e);
                view.setLoading(false);
            }
        });
    }

    @Override
    public void refreshCashiers() {
        load(new NetSilentSubscriber<CashierEntity>() {
            @Override
            public void onNext(CashierEntity entity) {
                show(entity);
            }

            @Override
            public void onNetError(NetException e) {
                view.setLoading(false);
            }
        });
    }

    private void load(Subscriber<CashierEntity> subscriber) {
        view.setLoading(true);
        subscriptions.add(cashierTask.loadDefaultCashierList().subscribe(subscriber));
    }

    private void show(CashierEntity entity) {
        view.setLoading(false);
        // A null entity or item list becomes an empty list, so the view always receives a list.
        view.showCashiers(entity == null || entity.items == null ? new ArrayList<CashierListItem>() : entity.items);
    }
}
