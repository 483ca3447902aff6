/*
 * Presenter pairing a PosInfoUploadTask with a view that is told whether an upload succeeded; its
 * subscriptions sit in one composite that unsubscribe clears.
 */
package com.youzan.cashier.order.common.presenter.payment;

import android.support.annotation.NonNull;

import com.youzan.cashier.base.IPresenter;
import com.youzan.cashier.base.IView;
import com.youzan.cashier.order.common.service.PosInfoUploadTask;

import rx.subscriptions.CompositeSubscription;

public class PosInfoUploadPresenter implements IPresenter<PosInfoUploadPresenter.IPosInfoUploadView> {

    private CompositeSubscription subscriptions = new CompositeSubscription();
    /**
     * Package-visible so PosInfoUploadPresenter$1 can call showUploadResult on it.
     */
    IPosInfoUploadView view;
    private PosInfoUploadTask uploadTask = new PosInfoUploadTask();

    @Override
    public void unsubscribe() {
        subscriptions.clear();
    }

    @Override
    public void setView(@NonNull IPosInfoUploadView view) {
        this.view = view;
    }

    public interface IPosInfoUploadView extends IView {
        /**
         * isSuccess carries the server's boolean reply, so a completed request can still report
         * false.
         */
        void showUploadResult(boolean isSuccess);
    }

}
