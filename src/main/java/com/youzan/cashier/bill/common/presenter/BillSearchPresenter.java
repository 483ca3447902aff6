/*
 * Fetches the staff list through BillTask and reports its progress to the view. On success the
 * view gets loading off and the items. On failure it gets loading off and onLoadFailed. release
 * cancels any query still running.
 */
package com.youzan.cashier.bill.common.presenter;

import com.youzan.cashier.bill.common.presenter.interfaces.IBillSearchContract;
import com.youzan.cashier.bill.common.service.BillTask;
import com.youzan.cashier.core.http.entity.CashierListItem;
import com.youzan.mobile.zannet.exception.NetException;
import com.youzan.mobile.zannet.subscriber.NetSilentSubscriber;

import java.util.ArrayList;
import java.util.List;

import rx.subscriptions.CompositeSubscription;

/** Loads the shop's staff for the bill filter. */
public class BillSearchPresenter implements IBillSearchContract.IBillSearchPresenter {

    private IBillSearchContract.IBillSearchView view;
    private final CompositeSubscription subscriptions = new CompositeSubscription();

    @Override
    public void attachView(IBillSearchContract.IBillSearchView view) {
        this.view = view;
    }

    @Override
    public void loadCashierList() {
        view.onLoadStart();
        view.setLoading(true);
        // A new BillTask is made per call. Each subscription is kept so that release can cancel
        // it.
        subscriptions.add(new BillTask().queryCashierList().subscribe(new NetSilentSubscriber<List<CashierListItem>>() {
            @Override
            public void onNext(List<CashierListItem> items) {
                view.setLoading(false);
                // A null answer becomes an empty list, so the view always receives a list.
                view.setCashierItems(items == null ? new ArrayList<CashierListItem>() : items);
            }

            @Override
            public void onError(NetException e) {
                super.onError(e);
                view.setLoading(false);
                view.onLoadFailed();
            }
        }));
    }

    @Override
    public void release() {
        subscriptions.clear();
    }
}
