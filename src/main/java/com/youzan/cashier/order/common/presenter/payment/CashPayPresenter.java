/*
 * Records a cash payment either on the server or locally. When the order is not already type 30
 * and the device is online, or the order carries the offline-ignore discount, its order number is
 * sent to the server as a cash payment. Otherwise the order is filled in with money, account,
 * number, time and cashier, marked type and status 30, and saved to the local cache, followed by a
 * change broadcast and a PayInfo sync. Both paths end in view.onPayComplete(), and each
 * subscription goes into one composite so unsubscribe can cancel it.
 */
package com.youzan.cashier.order.common.presenter.payment;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.youzan.cashier.base.utils.DateUtil;
import com.youzan.cashier.base.utils.StringUtil;
import com.youzan.cashier.core.base.NetworkManager;
import com.youzan.cashier.core.constants.OrderConstants;
import com.youzan.cashier.core.data.BaseSharedPreferences;
import com.youzan.cashier.core.data.info.ShopInfo;
import com.youzan.cashier.core.http.entity.Order;
import com.youzan.cashier.core.http.entity.PayResult;
import com.youzan.cashier.core.presenter.payment.RemoteOrder;
import com.youzan.cashier.core.provider.DBConstants;
import com.youzan.cashier.core.provider.OrderCache;
import com.youzan.cashier.core.provider.ShopCache;
import com.youzan.cashier.core.provider.sync.RemoteManager;
import com.youzan.cashier.core.provider.table.Account;
import com.youzan.cashier.core.provider.table.PayInfo;
import com.youzan.cashier.core.rxbus.RxBus;
import com.youzan.cashier.order.common.presenter.payment.interfaces.ICashPayContract;
import com.youzan.cashier.support.utils.RxUtil;
import com.youzan.mobile.zannet.subscriber.NetProgressSubscriber;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.subscriptions.CompositeSubscription;

public class CashPayPresenter implements ICashPayContract.ICashPayPresenter {

    ICashPayContract.ICashPayView view;

    private CompositeSubscription subscriptions = new CompositeSubscription();

    @Override
    public void unsubscribe() {
        subscriptions.clear();
    }

    @Override
    public void setView(@NonNull ICashPayContract.ICashPayView view) {
        this.view = view;
    }
    
    /**
     * setView must be called first, because the view's context builds the subscriber on both
     * paths.
     */
    public void submitCashPayment(Order order, final long customerMoney, final long change) {
    
        // Type 30 always goes local. Any other type goes remote when connected, or when offline if
        // it has the OFFLINE_IGNORE_DISCOUNT discount; for example, a type 10 order that is
        // offline and lacks that discount is saved locally.
        if (order.type != 30 && (NetworkManager.getInstance().isConnected()
                                                                     || order.hasDiscount(OrderConstants.OFFLINE_IGNORE_DISCOUNT))) {
            subscriptions.add(RemoteOrder.newInstance()
                                    .withOrderNo(order.orderNo)
                                    .payWithCash(customerMoney, change)
                                    .subscribe(new NetProgressSubscriber(view.getContext()) {
                                        // Only a successful emission reaches onPayComplete; the
                                        // PayResult content is not read.
                                        public void handleResult(PayResult payResult) {
                                            view.onPayComplete();
                                        }

                                        @Override
                                        public void onNext(Object o) {
                                            handleResult((PayResult) o);
                                        }
                                    }));
        } else {

            // The map is lazy, so the order is changed only once subscribed, and anything thrown
            // inside it ends in the subscriber's onError instead of the save.
            subscriptions.add(Observable.just(order).map(new Func1<Order, Order>() {
                @Override public Order call(Order order) {
                    order.customerMoney = customerMoney;
                    order.change = change;
                    // Account 201 supplies the bank account id; without it the
                    // IllegalStateException aborts the local save.
                    Account account = ShopCache.getAccount(201);
                    if (account != null) {
                        order.bankAccountId = account.getId().toString();
                    } else {
                        throw new IllegalStateException("no account available");
                    }

                    // An existing order number is kept; a null or empty one becomes XS followed by
                    // the 15-character yyMMddHHmmssSSS form of the current time.
                    if (TextUtils.isEmpty(order.orderNo)) {
                        order.orderNo = String.format("XS%s",
                                                      DateUtil.format(System.currentTimeMillis(), "yyMMddHHmmssSSS"));
                    }
                    // Epoch milliseconds as text, from a second clock read, so it can differ
                    // slightly from the time in a generated order number.
                    order.createTime = String.valueOf(System.currentTimeMillis());
                    // A new ShopInfo is passed as the default for the shop_info lookup.
                    ShopInfo shopInfo = BaseSharedPreferences.getInstance()
                            .get("shop_info", new ShopInfo());
                    order.cashierName = shopInfo.getStaffName();
                    // Once set to type 30, the same order passed in again skips the remote path.
                    order.type = 30;
                    // Order.cashierId is numeric; no staff id gives 0.
                    String staffId = StringUtil.formatId(shopInfo.getStaffID());
                    // parseInt throws NumberFormatException on non-digit text or on values above
                    // Integer.MAX_VALUE, which also ends in onError.
                    order.cashierId = staffId.isEmpty() ? 0 : Integer.parseInt(staffId);
                    return order;
                }
            }).compose(new RxUtil.SchedulerTransformer()).subscribe(new NetProgressSubscriber(view.getContext()) {
                public void handleOrder(Order order) {
                    // Status is set on the subscriber side, after the map, just before saving.
                    order.status = 30;
                    // The save's own subscription joins the same composite, so unsubscribe also
                    // cancels a pending save.
                    subscriptions.add(OrderCache.saveOrder(order).subscribe(new Action1() {
                        @Override public void call(Object o) {
                            // Once the save emits, three steps run in order: broadcast the change,
                            // sync PayInfo, then notify the view.
                            RxBus.getInstance().post(new Intent(DBConstants.ACTION_ORDER_CHANGED));
                            //交易增加同步本地支付信息
                            RemoteManager.getInstance().sync(PayInfo.class);
                            view.onPayComplete();
                        }
                    }, new Action1<Throwable>() {
                        @Override public void call(Throwable throwable) {
                            // On a failed save only the stack trace is printed, and the view gets
                            // no call.
                            throwable.printStackTrace();
                        }
                    }));
                }

                @Override
                public void onNext(Object o) {
                    handleOrder((Order) o);
                }
            }));
        }
    }
}
