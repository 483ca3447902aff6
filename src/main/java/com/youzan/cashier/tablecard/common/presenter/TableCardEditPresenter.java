/*
 * MVP presenter that sends a table card's new alias through TableCardTask. On success it passes
 * the alias to the view's showEditError and then calls onEditSuccess. Subscriptions sit in one
 * CompositeSubscription that detachView clears, nulling the view as well.
 */
package com.youzan.cashier.tablecard.common.presenter;

import com.youzan.cashier.base.utils.ToastUtil;
import com.youzan.cashier.core.http.entity.TableCard;
import com.youzan.cashier.tablecard.common.presenter.interfaces.ITableCardContract;
import com.youzan.cashier.tablecard.common.service.TableCardTask;
import com.youzan.mobile.zannet.exception.NetException;
import com.youzan.mobile.zannet.subscriber.NetSilentSubscriber;

import rx.subscriptions.CompositeSubscription;

/** Renames a table card on the server; the view takes the new name once the server has it. */
public class TableCardEditPresenter implements ITableCardContract.ITableCardEditPresenter {

    private ITableCardContract.ITableCardEditView view;
    private final CompositeSubscription subscriptions = new CompositeSubscription();

    @Override
    public void setView(ITableCardContract.ITableCardEditView view) {
        this.view = view;
    }

    @Override
    public void updateTableCard(String code, final String alias) {
        subscriptions.add(new TableCardTask().update(code, alias).subscribe(new NetSilentSubscriber<TableCard>() {
            @Override
            public void onNext(TableCard card) {
                if (view != null) {
                    // The server's alias wins; when the answer or its alias is null the requested
                    // one is used, so renaming to "Table 3" with a null answer passes "Table 3".
                    view.showEditError(card != null && card.alias != null ? card.alias : alias);
                    view.onEditSuccess();
                }
            }

            @Override
            public void onError(NetException e) {
                super.onError(e);
                // The toast does not depend on the view, so it shows even when none is set.
                ToastUtil.show(e.getMessage());
            }
        }));
    }

    @Override
    public void detachView() {
        subscriptions.clear();
        view = null;
    }
}
