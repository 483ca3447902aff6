/*
 * MVP presenter that loads all table cards through TableCardTask and hands them to the view set by
 * setView. It ends the view's loading state either way: on success with showTableCards, on failure
 * with showEmptyView. detachView clears the CompositeSubscription holding each request and nulls
 * the view, which is why both callbacks check it.
 */
package com.youzan.cashier.tablecard.common.presenter;

import com.youzan.cashier.core.http.entity.TableCard;
import com.youzan.cashier.tablecard.common.presenter.interfaces.ITableCardContract;
import com.youzan.cashier.tablecard.common.service.TableCardTask;
import com.youzan.mobile.zannet.exception.NetException;
import com.youzan.mobile.zannet.subscriber.NetSilentSubscriber;

import java.util.List;

import rx.subscriptions.CompositeSubscription;

/** Loads the shop's table cards; a failed load shows the error state. */
public class TableCardListPresenter implements ITableCardContract.ITableCardListPresenter {

    private ITableCardContract.ITableCardListView view;
    private final CompositeSubscription subscriptions = new CompositeSubscription();

    @Override
    public void setView(ITableCardContract.ITableCardListView view) {
        this.view = view;
    }

    @Override
    public void loadTableCards() {
        // Each call starts a new request; earlier ones stay subscribed until detachView.
        subscriptions.add(new TableCardTask().list().subscribe(new NetSilentSubscriber<List<TableCard>>() {
            @Override
            public void onNext(List<TableCard> cards) {
                if (view != null) {
                    view.setLoading(false);
                    view.showTableCards(cards);
                }
            }

            @Override
            public void onError(NetException e) {
                // The base subscriber handles the error first; the view then shows the empty state
                // instead of a list.
                super.onError(e);
                if (view != null) {
                    view.setLoading(false);
                    view.showEmptyView();
                }
            }
        }));
    }

    @Override
    public void detachView() {
        subscriptions.clear();
        view = null;
    }
}
