/*
 * Stores orders paid offline in the local database and reads them back. Each save runs in one
 * transaction and writes a SaleOrder row, a PayInfo row and OrderItem rows that point to the new
 * row id, and it records the cashier in the staff table. Two shared instances, one per value of
 * the synced flag, give counts and lists for that state. The static methods save, look up and sign
 * single orders. Saving always marks an order unsynced, and RemoteManager sets the flag once an
 * upload is accepted.
 */
package com.youzan.cashier.core.provider;

import android.content.Intent;

import com.google.gson.Gson;
import com.youzan.cashier.core.http.entity.Order;
import com.youzan.cashier.core.http.entity.converter.Order2SaleOrder;
import com.youzan.cashier.core.http.entity.converter.SaleOrder2Order;
import com.youzan.cashier.core.http.entity.request.SaleItems;
import com.youzan.cashier.core.provider.table.DaoSession;
import com.youzan.cashier.core.provider.table.OrderItem;
import com.youzan.cashier.core.provider.table.OrderItemDao;
import com.youzan.cashier.core.provider.table.PayInfo;
import com.youzan.cashier.core.provider.table.PayInfoDao;
import com.youzan.cashier.core.provider.table.SaleOrder;
import com.youzan.cashier.core.provider.table.SaleOrderDao;
import com.youzan.cashier.core.provider.table.Staff;
import com.youzan.cashier.core.rxbus.RxBus;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import rx.Observable;
import rx.functions.Action1;

/**
 * The orders paid offline: saved here with their items and pay info, kept as unsynced until
 * RemoteManager uploads them. getInstance(synced) counts the orders in that state.
 */
public final class OrderCache {

    /**
     * These are the only two instances, one for each value of the synced flag that their queries
     * filter on.
     */
    private static final OrderCache SYNCED = new OrderCache(true);
    private static final OrderCache UNSYNCED = new OrderCache(false);

    private final boolean synced;

    private OrderCache(boolean synced) {
        this.synced = synced;
    }

    public static OrderCache getInstance(boolean synced) {
        return synced ? SYNCED : UNSYNCED;
    }

    /**
     * Runs the count query synchronously on the caller's thread, unlike the Observable-returning
     * methods.
     */
    public long getCount() {
        return Cache.session().getSaleOrderDao().queryBuilder()
                .where(SaleOrderDao.Properties.Synced.eq(synced)).count();
    }

    /** The orders in this state as Orders, newest first. */
    public List<Order> getOrders() {
        List<Order> out = new ArrayList<>();
        // Ordering by descending row id gives newest first because each new order gets a larger
        // id; a re-saved order keeps its old id and so keeps its place.
        for (SaleOrder saleOrder : Cache.session().getSaleOrderDao().queryBuilder()
                .where(SaleOrderDao.Properties.Synced.eq(synced)).orderDesc(SaleOrderDao.Properties.Id).list()) {
            out.add(new SaleOrder2Order().convert(saleOrder));
        }
        return out;
    }

    /**
     * Stores a paid order as an unsynced sale order (replacing one with the same order number),
     * its cashier, its pay info and one OrderItem per sale item; then tells
     * ACTION_LOCAL_ORDER_CHANGED.
     */
    public static Observable<SaleOrder> saveOrder(final Order order) {
        return Observable.fromCallable(new Callable<SaleOrder>() {
            @Override
            public SaleOrder call() throws Exception {
                // The session is taken once so the transaction and every DAO used inside it share
                // it.
                final DaoSession session = Cache.session();
                return session.callInTx(new Callable<SaleOrder>() {
                    @Override
                    public SaleOrder call() {
                        SaleOrder saleOrder = new Order2SaleOrder().convert(order);
                        // Looks for an earlier save of the same order number; limit(1) with
                        // unique() yields null when there is none.
                        SaleOrder old = session.getSaleOrderDao().queryBuilder()
                                .where(SaleOrderDao.Properties.OrderNo.eq(saleOrder.getOrderNo())).limit(1).unique();
                        if (old != null) {
                            // Reusing the old id makes insertOrReplace overwrite that row instead
                            // of adding a second one. The old items and pay info are deleted so
                            // they are not stored twice under that id.
                            saleOrder.setId(old.getId());
                            session.getOrderItemDao().queryBuilder().where(OrderItemDao.Properties.OrderId.eq(old.getId()))
                                    .buildDelete().executeDeleteWithoutDetachingEntities();
                            session.getPayInfoDao().queryBuilder().where(PayInfoDao.Properties.OrderId.eq(old.getId()))
                                    .buildDelete().executeDeleteWithoutDetachingEntities();
                            // These deletes leave the removed entities in the DAOs' identity
                            // scopes, so the session is cleared to drop any cached copies of the
                            // old rows.
                            session.clear();
                        }
                        // Every order saved here goes back to unsynced, even a re-save of one
                        // already uploaded, so it will be uploaded again.
                        saleOrder.setSynced(false);
                        if (saleOrder.getCashierId() != null) {
                            // Keeps the cashier's name under the cashier id; a later order by the
                            // same cashier overwrites it with that order's name.
                            session.getStaffDao().insertOrReplace(new Staff(saleOrder.getCashierId(), order.cashierName));
                        }
                        // The returned row id links the pay info and each item row to this order.
                        long id = session.getSaleOrderDao().insertOrReplace(saleOrder);
                        session.getPayInfoDao().insert(new PayInfo(id, order.customerMoney, order.change));
                        if (order.products != null) {
                            Gson gson = new Gson();
                            // Each sale item is stored whole as JSON next to its SKU id. A null
                            // product list saves the order with no items.
                            for (SaleItems item : order.products) {
                                session.getOrderItemDao().insert(new OrderItem(id, item.productSkuId, gson.toJson(item)));
                            }
                        }
                        return saleOrder;
                    }
                });
            }
        }).doOnNext(new Action1<SaleOrder>() {
            @Override
            public void call(SaleOrder saleOrder) {
                // Runs only after the transaction has returned, so listeners that re-read the
                // orders see the saved rows.
                RxBus.getInstance().post(new Intent(DBConstants.ACTION_LOCAL_ORDER_CHANGED));
            }
        });
    }

    /** MD5 (hex) of the order's key fields, sent with its upload so the server can check them. */
    /** The locally stored order with that number as an Order, or null when there is none. */
    public static Order findOrder(String orderNo) {
        // A synchronous lookup on the caller's thread; limit(1) keeps unique() from failing if two
        // rows share a number.
        SaleOrder saleOrder = Cache.session().getSaleOrderDao().queryBuilder()
                .where(SaleOrderDao.Properties.OrderNo.eq(orderNo)).limit(1).unique();
        return saleOrder == null ? null : new SaleOrder2Order().convert(saleOrder);
    }

    /**
     * The fields are joined with "|" in a fixed order, and a null field appears as the text
     * "null". The signed string therefore depends on that order and on which fields are null.
     */
    public static String generateSign(SaleOrder o) {
        String text = o.getBid() + "|" + o.getShopId() + "|" + o.getOrderNo() + "|" + o.getPayment() + "|"
                + o.getBalanceDue() + "|" + o.getCreateTime() + "|" + o.getCashierId();
        try {
            byte[] md5 = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            // BigInteger with sign 1 reads the 16 digest bytes as a positive number, and %032x
            // pads it to 32 hex digits. For example, a digest starting with byte 0x0a still begins
            // with "0a" rather than "a".
            return String.format("%032x", new BigInteger(1, md5));
        } catch (Exception e) {
            // MD5 and UTF-8 are required on every Java platform, so this only turns the checked
            // exceptions into an unchecked one.
            throw new IllegalStateException(e);
        }
    }
}
