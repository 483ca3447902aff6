/*
 * Deletes a staff member through CashierTask and tells the attached view whether it worked.
 * attachView must come first, since the subscriber reads the view context. Requests are tracked in
 * a CompositeSubscription; release unsubscribes them and drops the CashierTask, so no delete call
 * may follow release.
 */
package com.youzan.cashier.cashier.common.presenter;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.youzan.cashier.cashier.common.presenter.interfaces.IDeleteCashierContract;
import com.youzan.cashier.cashier.common.service.CashierTask;
import com.youzan.mobile.zannet.exception.NetException;
import com.youzan.mobile.zannet.subscriber.NetProgressSubscriber;

import rx.subscriptions.CompositeSubscription;

public class DeleteCashierPresenter implements IDeleteCashierContract.IDeleteCashierPresenter {

    private CompositeSubscription subscriptions = new CompositeSubscription();
    private IDeleteCashierContract.IDeleteCashierView view;
    private CashierTask cashierTask = new CashierTask();

    @Override
    public void release() {
        subscriptions.unsubscribe();
        cashierTask = null;
    }

    @Override
    public void attachView(@NonNull IDeleteCashierContract.IDeleteCashierView view) {
        this.view = view;
    }

    public void deleteCashier(String staffId) {
        // For callers with no list position; the view's onDeleteSuccess then receives 0.
        deleteCashierAt(staffId, 0);
    }

    /**
     * pos is only echoed back through onDeleteSuccess so a list view can remove the matching row.
     * An empty staffId sends nothing and calls no view method.
     */
    public void deleteCashierAt(String staffId, final int pos) {
        if (!TextUtils.isEmpty(staffId)) {
            subscriptions.add(cashierTask.deleteCashier(staffId)
            .subscribe(new NetProgressSubscriber<Object>(view.getContext()){

                @Override
                public void onNetError(NetException exception) {
                    // The superclass runs first so its own error handling still happens before the
                    // view is told and its loading state is cleared.
                    super.onNetError(exception);
                    view.onDeleteFailed();
                    view.setLoading(false);
                }

                @Override
                public void onNext(Object response) {
                    view.onDeleteSuccess(pos);
                }
            }));
        }
    }
}
