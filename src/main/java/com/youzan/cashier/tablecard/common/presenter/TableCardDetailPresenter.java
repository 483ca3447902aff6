/*
 * MVP presenter that fetches one table card by code through TableCardTask and reports to the view
 * set by setView. setView must come before loadDetail, since that call uses the view directly.
 * Each request's subscription goes into one CompositeSubscription so detachView can cancel it, and
 * the callbacks check the view because detachView nulls it.
 */
package com.youzan.cashier.tablecard.common.presenter;

import com.youzan.cashier.base.utils.ToastUtil;
import com.youzan.cashier.core.http.entity.TableCard;
import com.youzan.cashier.tablecard.common.presenter.interfaces.ITableCardContract;
import com.youzan.cashier.tablecard.common.service.TableCardTask;
import com.youzan.mobile.zannet.exception.NetException;
import com.youzan.mobile.zannet.subscriber.NetSilentSubscriber;

import rx.subscriptions.CompositeSubscription;

/** Loads one table card with its QR code; a failure clears the detail and shows the server's message. */
public class TableCardDetailPresenter implements ITableCardContract.ITableCardDetailPresenter {

    private ITableCardContract.ITableCardDetailView view;
    private final CompositeSubscription subscriptions = new CompositeSubscription();

    @Override
    public void setView(ITableCardContract.ITableCardDetailView view) {
        this.view = view;
    }

    @Override
    public void loadDetail(String code) {
        // A null or empty code does nothing: no loading state and no request.
        if (code == null || code.isEmpty()) {
            return;
        }
        view.setLoading(true);
        subscriptions.add(new TableCardTask().get(code).subscribe(new NetSilentSubscriber<TableCard>() {
            @Override
            public void onNext(TableCard card) {
                if (view != null) {
                    view.setLoading(false);
                    view.showTableCard(card);
                }
            }

            @Override
            public void onError(NetException e) {
                // The base subscriber's error handling runs before the view is updated.
                super.onError(e);
                if (view != null) {
                    view.setLoading(false);
                    view.clearDetail();
                    ToastUtil.show(e.getMessage());
                }
            }
        }));
    }

    @Override
    public void detachView() {
        // clear() unsubscribes pending loads yet leaves the composite usable after a later
        // setView.
        subscriptions.clear();
        view = null;
    }
}
