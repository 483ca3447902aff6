/*
 * All three public load methods go through load(). It marks the view as starting, optionally turns
 * the loading state on, then hands over either the order or a failure. Server orders come from
 * OrderTask, and device orders are read from OrderCache inside fromCallable, scheduled by
 * RxUtil.SchedulerTransformer. Subscriptions collect in one CompositeSubscription that unsubscribe
 * clears.
 */
package com.youzan.cashier.core.presenter.order;

import com.youzan.cashier.core.http.entity.Order;
import com.youzan.cashier.core.http.task.OrderTask;
import com.youzan.cashier.core.presenter.order.interfaces.IOrderDetailContract;
import com.youzan.cashier.core.provider.OrderCache;
import com.youzan.cashier.support.utils.RxUtil;
import com.youzan.mobile.zannet.exception.NetException;
import com.youzan.mobile.zannet.subscriber.NetSilentSubscriber;

import java.util.concurrent.Callable;

import rx.Observable;
import rx.subscriptions.CompositeSubscription;

/** Loads an order's detail from the server, or a locally paid order from the device's store. */
public class OrderDetailPresenter implements IOrderDetailContract.IOrderDetailPresenter {

    private IOrderDetailContract.IOrderDetailView view;
    private final CompositeSubscription subscriptions = new CompositeSubscription();

    @Override
    public void setView(IOrderDetailContract.IOrderDetailView view) {
        this.view = view;
    }

    @Override
    public void loadOrder(final String orderNo, boolean isLocal) {
        // This is the server path. loadOrderDetail(no) is the same call as loadOrder(no, false).
        if (!isLocal) {
            load(new OrderTask().getOrderDetail(orderNo), true);
            return;
        }
        load(Observable.fromCallable(new Callable<Order>() {
            @Override
            public Order call() {
                Order order = OrderCache.findOrder(orderNo);
                if (order == null) {
                    // A missing local order becomes a NetException, so it reaches onError and the
                    // view's onLoadFailed just like a failed network call.
                    throw new NetException(NetException.CODE_NETWORK, "订单不存在");
                }
                return order;
            }
        }).compose(new RxUtil.SchedulerTransformer<Order>()), true);
    }

    @Override
    public void loadOrderDetail(String orderNo) {
        loadOrder(orderNo, false);
    }

    @Override
    public void refreshOrderDetail(String orderNo, boolean isAutoRefreshStatus) {
        // An automatic refresh passes showLoading as false. For example, refreshOrderDetail(no,
        // true) becomes load(..., false), so only onLoadStart is called and the loading state is
        // never turned on.
        load(new OrderTask().getOrderDetail(orderNo), !isAutoRefreshStatus);
    }

    private void load(Observable<Order> source, final boolean showLoading) {
        // onLoadStart is called on every load, quiet refreshes included.
        view.onLoadStart();
        if (showLoading) {
            view.setLoading(true);
        }
        subscriptions.add(source.subscribe(new NetSilentSubscriber<Order>() {
            @Override
            public void onNext(Order order) {
                // setLoading(false) runs on success and on failure alike, even when this load
                // never turned loading on.
                view.setLoading(false);
                view.showOrder(order);
            }

            @Override
            public void onError(NetException e) {
                // super.onError runs first so the base subscriber still does its own handling
                // before the view hears of the failure.
                super.onError(e);
                view.setLoading(false);
                view.onLoadFailed();
            }
        }));
    }

    @Override
    public void unsubscribe() {
        // This cancels pending loads but keeps the view reference.
        subscriptions.clear();
    }
}
