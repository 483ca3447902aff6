package com.youzan.cashier.core.presenter.placeorder;

import com.youzan.cashier.base.utils.StringUtil;
import com.youzan.cashier.base.utils.ToastUtil;
import com.youzan.cashier.core.base.NetworkManager;
import com.youzan.cashier.core.constants.OrderConstants;
import com.youzan.cashier.core.data.BaseSharedPreferences;
import com.youzan.cashier.core.data.info.ShopInfo;
import com.youzan.cashier.core.http.entity.Order;
import com.youzan.cashier.core.http.entity.OrderDiscount;
import com.youzan.cashier.core.http.task.OrderTask;
import com.youzan.cashier.core.presenter.placeorder.interfaces.ISettlementContract;
import com.youzan.cashier.core.provider.SubscriptionCache;
import com.youzan.cashier.core.provider.table.ServiceSubscription;

import com.youzan.mobile.zannet.exception.NetException;
import com.youzan.mobile.zannet.subscriber.NetSilentSubscriber;

import retrofit2.HttpException;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * Settles the order on the cashier home: online it is placed on the server, which numbers it
 * (showOrder) or refuses it, e.g. for short stock (showError); offline an order whose member card
 * or coupon needs the server asks the cashier first (onSettlementFinished), others go on to
 * payment unnumbered (showOrder) and are paid locally. Also loads the value-card service subscription that payment may offer.
 */
public class SettlementPresenter implements ISettlementContract.ISettlementPresenter {

    /** ServiceSubscription type of the value card (prepaid) service. */
    private static final int VALUE_CARD_SERVICE = 3;

    private ISettlementContract.ISettlementView view;
    private final CompositeSubscription subscriptions = new CompositeSubscription();

    @Override
    public void attachView(ISettlementContract.ISettlementView view) {
        this.view = view;
    }

    @Override
    public void detachView() {
        // Drops a pending order placement and a pending subscription load.
        subscriptions.clear();
        view = null;
    }

    @Override
    public void submitOrder(Order order) {
        if (view == null || order == null) {
            return;
        }
        // Offline orders never reach the server, so cashier fields are not filled here.
        if (!NetworkManager.getInstance().isConnected()) {
            // If any discount is of a type the server must check, the cashier decides first.
            // Otherwise the order goes on to payment without a server number.
            if (needsServer(order)) {
                view.onSettlementFinished();
            } else {
                view.showOrder(order);
            }
            return;
        }
        // With no stored shop info a fresh ShopInfo is used, so no field below is read from null.
        ShopInfo shopInfo = BaseSharedPreferences.getInstance().get("shop_info", new ShopInfo());
        order.cashierName = shopInfo.getStaffName();
        String staffId = StringUtil.formatId(shopInfo.getStaffID());
        // An empty formatted staff id becomes cashier id 0.
        order.cashierId = staffId.isEmpty() ? 0 : Integer.parseInt(staffId);
        subscriptions.add(new OrderTask().createOrder(order)
                .subscribe(new NetSilentSubscriber<Order>() {
                    @Override
                    public void onNext(Order placed) {
                        if (view != null) {
                            view.showOrder(placed);
                        }
                    }

                    @Override
                    public void onNetError(NetException e) {
                        // The base handling runs first, and then the message is shown.
                        super.onNetError(e);
                        // the server's refusal of the order (its answer, e.g. short stock) in the
                        // order's dialog; a call that failed (no connection, HTTP error) as a toast
                        if (view != null && e.code != NetException.CODE_NETWORK
                                && !(e.getCause() instanceof HttpException)) {
                            view.showError(e.getMessage());
                        } else if (view != null) {
                            ToastUtil.show(e.getMessage());
                        }
                    }
                }));
    }

    @Override
    public void cancelSettlement() {
        // Also drops a pending subscription load, since everything shares one composite.
        subscriptions.clear();
    }

    /** Loads the value-card subscription (cached first, then the server's). */
    public void refreshSettlement() {
        // If fetchSubscription fails, the cached subscription is emitted instead.
        subscriptions.add(SubscriptionCache.fetchSubscription(VALUE_CARD_SERVICE)
                .onErrorResumeNext(SubscriptionCache.getCachedSubscription(VALUE_CARD_SERVICE))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<ServiceSubscription>() {
                    @Override
                    public void call(ServiceSubscription subscription) {
                        // A null subscription is ignored and leaves what the view already shows.
                        if (view != null && subscription != null) {
                            view.showSubscription(subscription);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable error) {
                        // no subscription known: payment offers no value card
                    }
                }));
    }

    private static boolean needsServer(Order order) {
        // An order with no discount list never needs the server.
        if (order.discountInfos == null) {
            return false;
        }
        for (OrderDiscount d : order.discountInfos) {
            for (int type : OrderConstants.OFFLINE_IGNORE_DISCOUNT) {
                // One matching discount is enough to need the server.
                if (d.type == type) {
                    return true;
                }
            }
        }
        return false;
    }
}
