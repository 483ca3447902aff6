/*
 * Drives the paged bill list. loadBills stores the filter and starts at page 1, and loadMore asks
 * for the page after the last one loaded. Each answer is flattened into bills and handed to the
 * view through every callback of the contract. In local mode the source is built from OrderCache
 * instead of BillTask and arrives as a single page. attachView must come before any load, because
 * load calls the view at once.
 */
package com.youzan.cashier.bill.common.presenter;

import com.youzan.cashier.bill.common.presenter.interfaces.IBillListContract;
import com.youzan.cashier.bill.common.service.BillTask;
import com.youzan.cashier.core.http.entity.Bill;
import com.youzan.cashier.core.http.entity.BillGroup;
import com.youzan.cashier.core.http.entity.BillSearchFilter;
import com.youzan.cashier.core.http.entity.Order;
import com.youzan.cashier.core.http.response.SimpleListResponse;
import com.youzan.cashier.core.http.subscriber.NetToastSubscriber;
import com.youzan.cashier.core.provider.OrderCache;
import com.youzan.cashier.support.utils.RxUtil;
import com.youzan.mobile.zannet.exception.NetException;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.Callable;

import rx.Observable;
import rx.subscriptions.CompositeSubscription;

/**
 * Loads the bill list page by page: the server's bills grouped by day, or (local mode) the orders
 * paid offline on this device as one page. Each bill carries its day group's time and total.
 */
public class BillListPresenter implements IBillListContract.IBillListPresenter {

    private IBillListContract.IBillListView view;
    private final CompositeSubscription subscriptions = new CompositeSubscription();
    private final BillTask billTask = new BillTask();
    private boolean isLocal;
    private BillSearchFilter filter;
    /**
     * The last page that loaded. It only moves in onNext, so a failed loadMore retries the same
     * page number.
     */
    private int pageNo = 1;

    @Override
    public void attachView(IBillListContract.IBillListView view) {
        this.view = view;
    }

    @Override
    public void setLocal(boolean isLocal) {
        this.isLocal = isLocal;
    }

    @Override
    public void loadBills(BillSearchFilter filter) {
        this.filter = filter;
        // Unlike unsubscribe, clear keeps the CompositeSubscription usable. Dropping loads still
        // in flight stops a page of the old filter from arriving after the new first page.
        subscriptions.clear();
        load(1);
    }

    @Override
    public void loadMore() {
        // Uses the filter from the last loadBills, which is null if none was given.
        load(pageNo + 1);
    }

    @Override
    public void refresh() {
        view.reloadBills();
    }

    private void load(final int page) {
        view.onLoadStateChanged(true);
        Observable<SimpleListResponse<BillGroup>> source = isLocal ? localBills()
                : billTask.queryBillGroups(filter, page);
        subscriptions.add(source.subscribe(new NetToastSubscriber<SimpleListResponse<BillGroup>>(view.getContext(), true) {
            @Override
            public void onNext(SimpleListResponse<BillGroup> response) {
                pageNo = page;
                List<Bill> bills = flatten(response.list);
                // Worked case: page 2 of size 20 with total 45 gives 40 < 45, so more remain. Page
                // 3 gives 60, so paging is done. Local mode never has a next page.
                boolean hasNext = !isLocal && response.page * response.size < response.total;
                view.onBillsLoaded(bills, page == 1);
                view.appendBills(bills, hasNext);
                view.setHasNext(hasNext);
                view.setLoadEnabled(hasNext);
                if (!hasNext) {
                    view.onNoMoreData();
                }
                view.onLoadStateChanged(false);
            }

            @Override
            public void onNetError(NetException e) {
                super.onNetError(e);
                // A network failure still ends the loading state, after the base subscriber has
                // reported it.
                view.onLoadStateChanged(false);
            }
        }));
    }

    private static List<Bill> flatten(List<BillGroup> groups) {
        List<Bill> out = new ArrayList<>();
        if (groups != null) {
            for (BillGroup group : groups) {
                // Groups without bills are skipped. Each bill that is kept is stamped with its
                // group's day and total, so the flat list still carries them.
                if (group.bills == null) {
                    continue;
                }
                for (Bill bill : group.bills) {
                    bill.mGroupTime = group.time;
                    bill.mGroupAmount = group.amount;
                    out.add(bill);
                }
            }
        }
        return out;
    }

    /** The offline orders as sale bills, grouped by day like the server's answer. */
    private Observable<SimpleListResponse<BillGroup>> localBills() {
        return Observable.fromCallable(new Callable<SimpleListResponse<BillGroup>>() {
            @Override
            public SimpleListResponse<BillGroup> call() {
                List<BillGroup> groups = new ArrayList<>();
                BillGroup group = null;
                int count = 0;
                // A new group opens whenever the day differs from the previous order's day. Only
                // adjacent orders of the same day share a group, and the cache's order is kept.
                for (Order order : OrderCache.getInstance(false).getOrders()) {
                    Bill bill = new Bill();
                    bill.mOrderNo = order.orderNo;
                    bill.mOrderType = 10;
                    bill.mStatus = order.status;
                    bill.mName = order.getPayWay();
                    // When customerMoney is set, the bill shows the cash tendered and its change.
                    // Otherwise roundedTo is the amount and the change is 0.
                    bill.mMoney = order.customerMoney > 0 ? order.customerMoney : order.roundedTo;
                    bill.mChange = order.customerMoney > 0 ? order.change : 0;
                    bill.mCreateTime = parseTime(order.createTime);
                    long day = dayStart(bill.mCreateTime);
                    if (group == null || group.time != day) {
                        group = new BillGroup();
                        group.time = day;
                        group.bills = new ArrayList<>();
                        groups.add(group);
                    }
                    group.bills.add(bill);
                    // The day total is net of change: 100 tendered with 12 change adds 88.
                    group.amount += bill.mMoney - bill.mChange;
                    count++;
                }
                SimpleListResponse<BillGroup> response = new SimpleListResponse<>();
                response.page = 1;
                // size is never zero; an empty cache gives size 1 and total 0.
                response.size = Math.max(1, count);
                response.total = count;
                response.list = groups;
                return response;
            }
        }).compose(new RxUtil.SchedulerTransformer<SimpleListResponse<BillGroup>>());
    }

    private static long parseTime(String time) {
        try {
            // A missing or non-numeric time becomes 0. Such orders fall into the group for the
            // epoch's local day.
            return time == null ? 0 : Long.parseLong(time);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * Returns local midnight, in the device's default time zone, of the given instant.
     */
    private static long dayStart(long time) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(time);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }

    @Override
    public void detachView() {
        // Cancels pending loads so no answer reaches the view afterwards. The subscription stays
        // reusable for a later attach.
        subscriptions.clear();
    }
}
