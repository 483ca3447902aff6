/*
 * Runs SkuTask.generateSkuNos for the attached view and hands the codes to addSkuNos. Every
 * request is kept in one CompositeSubscription, so unsubscribe or detachView stops all running
 * ones.
 */
package com.youzan.cashier.goods.common.presenter;

import com.youzan.cashier.goods.common.presenter.interfaces.IBatchSetSkuContract;
import com.youzan.cashier.goods.common.service.SkuTask;
import com.youzan.mobile.zannet.subscriber.NetProgressSubscriber;

import java.util.List;

import rx.subscriptions.CompositeSubscription;

/** Gets new SKU codes from the server for the batch setting screen. */
public class BatchSetSkuPresenter implements IBatchSetSkuContract.IBatchSetSkuPresenter {

    private final CompositeSubscription subscriptions = new CompositeSubscription();
    private final SkuTask task = new SkuTask();
    private IBatchSetSkuContract.IBatchSetSkuView view;

    @Override
    public void attachView(IBatchSetSkuContract.IBatchSetSkuView view) {
        this.view = view;
    }

    @Override
    public void requestSkuNos(int count) {
        // attachView must come first, because the subscriber is built with view.getContext().
        subscriptions.add(task.generateSkuNos(count)
                .subscribe(new NetProgressSubscriber<List<String>>(view.getContext()) {
                    @Override
                    public void onNext(List<String> skuNos) {
                        view.addSkuNos(skuNos);
                    }
                }));
    }

    @Override
    public void unsubscribe() {
        // Unlike unsubscribe on the composite, clear leaves it able to take later requests, so the
        // presenter can be attached again.
        subscriptions.clear();
    }

    @Override
    public void detachView() {
        unsubscribe();
        view = null;
    }
}
