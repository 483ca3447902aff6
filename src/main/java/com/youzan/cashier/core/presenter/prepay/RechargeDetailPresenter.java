/*
 * Fetches one recharge's detail by its snapshot order number and hands it to the attached view.
 * The request is bracketed by loading on and loading off. detachView drops any pending request
 * along with the view.
 */
package com.youzan.cashier.core.presenter.prepay;

import com.youzan.cashier.base.IPresenter;
import com.youzan.cashier.base.IView;
import com.youzan.cashier.core.http.entity.RechargeDetail;
import com.youzan.cashier.core.http.task.PrepayTask;
import com.youzan.mobile.zannet.exception.NetException;
import com.youzan.mobile.zannet.subscriber.NetSilentSubscriber;

import rx.subscriptions.CompositeSubscription;

/**
 * Loads a paid recharge by its snapshot order number.
 */
public class RechargeDetailPresenter implements IPresenter<RechargeDetailPresenter.IRechargeDetailView> {

    public interface IRechargeDetailView extends IView {
        void onDetailLoaded(RechargeDetail detail);

        void onLoadingStateChanged(boolean loading);
    }

    private final PrepayTask task = new PrepayTask();
    private final CompositeSubscription subscriptions = new CompositeSubscription();
    private IRechargeDetailView view;

    @Override
    public void attachView(IRechargeDetailView view) {
        this.view = view;
    }

    public void loadRechargeDetail(String snapOrderNo) {
        if (view != null) {
            // Loading turns on before the request starts, and both outcomes turn it off again.
            view.onLoadingStateChanged(true);
        }
        subscriptions.add(task.getRechargeDetail(snapOrderNo).subscribe(new NetSilentSubscriber<RechargeDetail>() {
            @Override
            public void onNext(RechargeDetail detail) {
                if (view != null) {
                    // Loading is switched off before the detail is delivered, so the view is no
                    // longer in its loading state when it draws the result.
                    view.onLoadingStateChanged(false);
                    view.onDetailLoaded(detail);
                }
            }

            @Override
            public void onError(NetException e) {
                super.onError(e);
                if (view != null) {
                    // On failure only the loading state is reset; this presenter gives the view no
                    // detail and no message.
                    view.onLoadingStateChanged(false);
                }
            }
        }));
    }

    @Override
    public void detachView() {
        // Clearing before dropping the view stops a late answer from arriving after detach.
        subscriptions.clear();
        view = null;
    }
}
