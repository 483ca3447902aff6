/*
 * Pages through a list of activity items from the network and hands each page to the attached
 * view. refresh sets the page counter to 1 and loadMore raises it by one; both then call
 * loadActivities, which requests that page with a page size of 10. The response decides whether
 * loading more stays enabled. attachView must run before any load, because the request and its
 * callbacks read the view. Every request is held in one CompositeSubscription, which release
 * unsubscribes.
 */
package com.youzan.cashier.core.presenter.activities;

import android.support.annotation.NonNull;

import com.youzan.cashier.core.http.entity.ActivitiesListItem;
import com.youzan.cashier.core.http.response.SimpleListResponse;
import com.youzan.cashier.core.http.subscriber.NetToastSubscriber;
import com.youzan.cashier.core.http.task.ActivitiesTask;
import com.youzan.cashier.core.presenter.activities.interfaces.IActivitiesContract.IActivitiesPresenter;
import com.youzan.cashier.core.presenter.activities.interfaces.IActivitiesContract.IActivitiesView;
import com.youzan.cashier.core.util.NetErrorToastUtil;
import com.youzan.mobile.zannet.exception.NetException;

import java.util.List;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

public class ActivitiesPresenter implements IActivitiesPresenter {
    /**
     * A page with fewer items than this is treated as the last one.
     */
    private static final int DEFAULT_PAGE_SIZE = 10;
    private IActivitiesView view;
    /**
     * One-based page counter: refresh sets it, loadMore increments it, and each successful
     * response overwrites it with the server's page number.
     */
    private int page;
    private CompositeSubscription subscriptions = new CompositeSubscription();
    private ActivitiesTask task = new ActivitiesTask();
    /**
     * Shared singleton: shouldToast decides whether the subscriber shows error toasts, and the
     * helper is reset on success and told about each network error.
     */
    private NetErrorToastUtil toastUtil = NetErrorToastUtil.getInstance();

    private void loadActivities(){
        // Captured because page may have changed by the time this request's error arrives.
        final int requestedPage = page;
        Subscription subscription = task.getActivities(page, DEFAULT_PAGE_SIZE, 1)
                .subscribe(new NetToastSubscriber<SimpleListResponse<ActivitiesListItem>>(view.getContext(), toastUtil.shouldToast()){
                    @Override
                    public void onNext(SimpleListResponse<ActivitiesListItem> response) {
                        if(response != null) {
                            // The server's page number replaces the local counter, so isFirstPage
                            // below reflects the page actually returned.
                            page = response.page;
                            List<ActivitiesListItem> list = response.list;
                            if(list != null && !list.isEmpty()) {
                                // With a full page of 10 items, load-more stays on. With 7 items
                                // it turns off.
                                view.setLoadMoreEnabled(list.size() >= DEFAULT_PAGE_SIZE);
                                view.showActivities(list, isFirstPage());
                            } else {
                                // A null or empty list turns off load-more without calling
                                // showActivities, so the view keeps what it already shows.
                                view.setLoadMoreEnabled(false);
                            }
                        }else{
                            view.setLoadMoreEnabled(false);
                        }
                        view.showLoading(false);
                        toastUtil.reset();
                    }

                    @Override
                    public void onNetError(NetException netException) {
                        super.onNetError(netException);
                        // Steps back only for a later page and only if no other response has moved
                        // the counter since. For example, loadMore from 2 to 3 fails and page
                        // returns to 2, while a failed refresh leaves page at 1.
                        if (requestedPage > 1 && page == requestedPage) {
                            page = requestedPage - 1;
                        }
                        view.onLoadFailed();
                        view.showLoading(false);
                        toastUtil.onError(netException);
                    }
                });
        subscriptions.add(subscription);
    }
    @Override
    public void release() {
        // Unsubscribing a CompositeSubscription also cancels anything added to it later, so the
        // presenter cannot load again after release.
        subscriptions.unsubscribe();
    }

    @Override
    public void attachView(@NonNull IActivitiesView view) {
        this.view = view;
    }

    public boolean isFirstPage() {
        return page == 1;
    }

    @Override
    public void refresh() {
        page = 1;
        loadActivities();
    }

    @Override
    public void loadMore() {
        // The page advances before the request; a failed loadMore steps it back.
        ++ page;
        loadActivities();
    }
}
