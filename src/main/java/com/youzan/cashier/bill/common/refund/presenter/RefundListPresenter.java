/*
 * Loads refund orders page by page for a search filter and passes them to a list view. search
 * stores the filter, resets to page 1 and loads. loadNextPage advances the page, and loadOrders
 * reloads the current one. Each response is flattened from date groups into a single order list,
 * with each order tagged with its group's date. The page counter is shared state between the
 * request and its callbacks. A failed next-page load rolls it back only if nothing else has
 * changed it in the meantime.
 */
package com.youzan.cashier.bill.common.refund.presenter;

import android.support.annotation.NonNull;

import com.youzan.cashier.bill.common.refund.presenter.interfaces.IRefundListContract;
import com.youzan.cashier.bill.common.service.RefundOrderTask;
import com.youzan.cashier.core.http.entity.RefundOrder;
import com.youzan.cashier.core.http.entity.RefundOrderGroup;
import com.youzan.cashier.core.http.entity.RefundSearchFilter;
import com.youzan.cashier.core.http.response.SimpleListResponse;
import com.youzan.mobile.zannet.exception.NetException;
import com.youzan.mobile.zannet.subscriber.NetAlertSubscriber;

import java.util.ArrayList;
import java.util.List;

import rx.subscriptions.CompositeSubscription;

public class RefundListPresenter implements IRefundListContract.IRefundListPresenter {

    private IRefundListContract.IRefundListView listView;
    /**
     * Stays null until search is first called, and loadOrders sends whatever is here.
     */
    private RefundSearchFilter searchFilter;
    /**
     * 1-based page number of the latest request.
     */
    private int page = 1;
    private CompositeSubscription subscriptions = new CompositeSubscription();

    @Override
    public void destroy() {
        subscriptions.clear();
    }

    @Override
    public void attachView(@NonNull IRefundListContract.IRefundListView view) {
        this.listView = view;
    }

    public void search(RefundSearchFilter filter) {
        this.searchFilter = filter;
        this.page = 1;
        loadOrders();
    }

    /**
     * Reloads the current page with the current filter. A failure here never rolls back page.
     */
    public void loadOrders() {
        loadOrders(false);
    }

    private void loadOrders(final boolean nextPage) {
        // Page as it was when this request started. onFailure compares it with the live counter.
        final int requestedPage = page;
        subscriptions.add(new RefundOrderTask().queryRefundOrderGroups(searchFilter, page)
                .subscribe(new NetAlertSubscriber<SimpleListResponse<RefundOrderGroup>>(listView.getContext()) {
                    @Override
                    public void onNext(SimpleListResponse<RefundOrderGroup> response) {
                        // 是否有总数更多的剩余条目
                        boolean hasMore = response.total > response.page * response.size;
                        listView.setHasMore(hasMore);
                        // 格式化退款订单组成列表
                        List<RefundOrder> orders = new ArrayList<>();
                        // A null list shows as an empty page instead of failing.
                        if (response.list != null) {
                            for (int i = 0; i < response.list.size(); i++) {
                                RefundOrderGroup group = response.list.get(i);
                                for (int j = 0; j < group.saleOrders.size(); j++) {
                                    // Copies the group's date onto each order so the flat list
                                    // still carries its grouping.
                                    group.saleOrders.get(j).mGroupTime = group.date;
                                    orders.add(group.saleOrders.get(j));
                                }
                            }
                        }
                        // 设置订单展示列表
                        listView.showOrders(orders, page == 1);
                        listView.showLoading(false);
                    }

                    @Override
                    public void onFailure(NetException exception) {
                        super.onFailure(exception);
                        // Rolls back only a next-page request, and only while page still equals
                        // what it was at request time. For example, loadNextPage moves 2 to 3, the
                        // request fails, and page returns to 2. If search had reset page to 1
                        // meanwhile, nothing is decremented.
                        if (nextPage && page == requestedPage) {
                            page--;
                        }
                        listView.showLoadError();
                        listView.showLoading(false);
                    }
                }));
    }

    public void loadNextPage() {
        // The page is advanced before loading and rolled back if the request fails, so a retry
        // asks for the same page again.
        page++;
        loadOrders(true);
    }
}
