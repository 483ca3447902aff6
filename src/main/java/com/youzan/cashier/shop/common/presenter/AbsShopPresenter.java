package com.youzan.cashier.shop.common.presenter;

import com.youzan.cashier.base.IPresenter;
import com.youzan.cashier.shop.common.presenter.interfaces.IShopManagerView;
import com.youzan.mobile.zannet.exception.NetException;
import com.youzan.mobile.zannet.subscriber.NetProgressSubscriber;

import rx.Observable;
import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;

/**
 * Base of the shop presenters: runs a request with a progress dialog on the view's context,
 * tells the view when it starts and ends, and hands the answer on while a view is attached.
 */
abstract class AbsShopPresenter<V extends IShopManagerView> implements IPresenter<V> {

    protected V view;
    private final CompositeSubscription subscriptions = new CompositeSubscription();

    @Override
    public void setView(V view) {
        this.view = view;
    }

    @Override
    public void detachView() {
        // clear() cancels the pending requests but leaves the composite usable for a later
        // setView.
        subscriptions.clear();
        view = null;
    }

    protected <T> void request(Observable<T> request, final Action1<T> onResult) {
        // Without a view nothing is requested, since the progress state and the dialog context
        // both come from it.
        if (view == null) {
            return;
        }
        view.setProgress(true);
        subscriptions.add(request.subscribe(new NetProgressSubscriber<T>(view.getContext()) {
            @Override
            public void onNext(T result) {
                // The view may have gone before the answer came; then the result is dropped.
                if (view != null) {
                    view.setProgress(false);
                    view.hideLoading();
                    onResult.call(result);
                }
            }

            @Override
            public void onError(NetException e) {
                // Keeps the base subscriber's error handling. onResult is never called on error.
                super.onError(e);
                if (view != null) {
                    view.setProgress(false);
                    view.hideLoading();
                }
            }
        }));
    }
}
