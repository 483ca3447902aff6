/*
 * Pages through income detail records ten at a time, tracking the current page number and telling
 * the view whether more remain. refresh resets to page 1 and loadNextPage advances the counter;
 * both then call loadIncomeDetails, which sends the request and updates the view. On failure the
 * page counter is stepped back. Errors go through the shared NetErrorToastUtil, which is cleared
 * after each success.
 */
package com.youzan.cashier.core.presenter.income;

import android.support.annotation.NonNull;

import com.youzan.cashier.core.http.entity.IncomeDetailListItem;
import com.youzan.cashier.core.http.response.SimpleListResponse;
import com.youzan.cashier.core.http.task.IncomeTask;
import com.youzan.cashier.core.presenter.income.interfaces.IIncomeDetailContract;
import com.youzan.cashier.core.util.NetErrorToastUtil;
import com.youzan.mobile.zannet.exception.NetException;
import com.youzan.mobile.zannet.subscriber.NetAlertSubscriber;

import rx.subscriptions.CompositeSubscription;

public class IncomeDetailPresenter implements IIncomeDetailContract.IIncomeDetailPresenter {

    /**
     * Starts at 0; refresh and the first loadNextPage both set it to 1 before any request.
     */
    private int pageNo;
    private int pageSize = 10;
    private CompositeSubscription subscriptions;
    private IIncomeDetailContract.IIncomeDetailView view;
    private NetErrorToastUtil errorToastUtil = NetErrorToastUtil.getInstance();

    public IncomeDetailPresenter() {
        subscriptions = new CompositeSubscription();
    }

    @Override
    public void unsubscribe() {
        subscriptions.clear();
    }

    @Override
    public void attachView(@NonNull IIncomeDetailContract.IIncomeDetailView view) {
        this.view = view;
    }

    public void loadIncomeDetails() {
        // Captures the page being requested so onError can tell whether another call has changed
        // pageNo before it rolls back.
        final int requestedPage = pageNo;
        subscriptions.add(new IncomeTask().getIncomeDetailList(pageNo, pageSize)
                .subscribe(new NetAlertSubscriber(view.getContext(), errorToastUtil.getAlertConfig()) {
                    public void onSuccess(SimpleListResponse<IncomeDetailListItem> response) {
                        if (response != null && response.list != null && response.list.size() > 0) {
                            // a full page means more items may follow
                            view.setHasMore(response.list.size() >= pageSize);
                            // The second argument is true only while the current page is 1.
                            view.showItems(response.list, pageNo == 1);
                        } else {
                            // An empty or null list ends paging but leaves the items already shown
                            // untouched.
                            view.setHasMore(false);
                        }
                        view.showLoading(false);
                        errorToastUtil.clearError();
                    }

                    @Override
                    public void onError(NetException err) {
                        super.onError(err);
                        // Example: loadNextPage moves 2 to 3 and the request fails, so pageNo
                        // returns to 2; if refresh set it to 1 in between, it stays 1.
                        if (pageNo == requestedPage) {
                            pageNo = requestedPage - 1;
                        }
                        view.showError();
                        view.showLoading(false);
                        errorToastUtil.handleError(err);
                    }

                    @Override
                    public void onNext(Object obj) {
                        onSuccess((SimpleListResponse) obj);
                    }
                }));
    }

    public void loadNextPage() {
        // The counter advances before the request, and a failed request rolls it back.
        pageNo++;
        loadIncomeDetails();
    }

    public void refresh() {
        pageNo = 1;
        loadIncomeDetails();
    }
}
