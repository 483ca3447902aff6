/*
 * Fetches the shop's cashier fee through MineTask and hands it to the attached view. Every
 * request's subscription goes into one CompositeSubscription, so detach (which unsubscribe simply
 * calls) cancels any request still running and drops the view. A reply that arrives after that
 * finds view null and is ignored.
 */
package com.youzan.cashier.core.presenter.mine;

import android.support.annotation.NonNull;

import com.youzan.cashier.core.http.entity.CashierFee;
import com.youzan.cashier.core.http.task.MineTask;
import com.youzan.cashier.core.presenter.mine.interfaces.ICashierFeeContract;
import com.youzan.mobile.zannet.subscriber.NetSilentSubscriber;

import rx.subscriptions.CompositeSubscription;

public class CashierFeePresenter implements ICashierFeeContract.ICashierFeePresenter {

    private final MineTask task = new MineTask();
    private final CompositeSubscription subscriptions = new CompositeSubscription();
    private ICashierFeeContract.ICashierFeeView view;

    @Override
    public void setView(@NonNull ICashierFeeContract.ICashierFeeView view) {
        this.view = view;
    }

    @Override
    public void unsubscribe() {
        detach();
    }

    @Override
    public void detach() {
        subscriptions.clear();
        view = null;
    }

    @Override
    public void resetCashierFee() {
        // Only onNext is overridden, so nothing in this subscriber tells the view that a load
        // failed.
        subscriptions.add(task.getCashierFee().subscribe(new NetSilentSubscriber<CashierFee>() {
            @Override
            public void onNext(CashierFee fee) {
                // A null fee is skipped, just as a reply for a detached view is.
                if (view != null && fee != null) {
                    view.onCashierFeeLoaded(fee);
                }
            }
        }));
    }
}
