/*
 * Runs the download and upload jobs that keep the local database in step with the server, one job
 * per data class. sync looks up the job for a class and skips it when there is none or when one
 * for that class is still running; otherwise it subscribes and handles the outcome on the main
 * thread. Each job emits the DBConstants actions to post. On success the class is recorded as
 * synced and the actions go out over RxBus; on error only the running mark is cleared, so a later
 * call can retry.
 */
package com.youzan.cashier.core.provider.sync;

import android.content.Intent;

import com.google.gson.Gson;
import com.youzan.cashier.core.base.BaseApplication;
import com.youzan.cashier.core.data.BaseSharedPreferences;
import com.youzan.cashier.core.data.param.PayResultParam;
import com.youzan.cashier.core.http.entity.ProductEntity;
import com.youzan.cashier.core.http.entity.SaleOrderSyncEntity;
import com.youzan.cashier.core.http.entity.TimeLimitedDisEntity;
import com.youzan.cashier.core.http.entity.converter.PayInfo2SaleOrderSyncEntity;
import com.youzan.cashier.core.http.entity.converter.TldEntity2TlDiscount;
import com.youzan.cashier.core.provider.DBConstants;
import com.youzan.cashier.core.provider.table.Account;
import com.youzan.cashier.core.provider.table.Category;
import com.youzan.cashier.core.provider.table.DaoSession;
import com.youzan.cashier.core.provider.table.PayInfo;
import com.youzan.cashier.core.provider.table.Product;
import com.youzan.cashier.core.provider.table.SKU;
import com.youzan.cashier.core.provider.table.SaleOrder;
import com.youzan.cashier.core.provider.table.SaleOrderDao;
import com.youzan.cashier.core.provider.table.TimeLimitedDiscount;
import com.youzan.cashier.core.rxbus.RxBus;
import com.youzan.cashier.order.common.service.PayResultDataDest;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func0;
import rx.functions.Func1;
import rx.functions.Func3;

/**
 * Keeps the local database in step with the server. Downloads replace the tables of Category,
 * ProductEntity (products, SKUs, discounts) and Account; PayInfo uploads the unsynced offline
 * orders and PayResultParam the card results whose report failed. Each finished sync posts its
 * DBConstants action on the main thread. One sync per class runs at a time.
 */
public final class RemoteManager {

    /**
     * A single shared instance, so every caller sees the same two sets below.
     */
    private static final RemoteManager INSTANCE = new RemoteManager();

    /**
     * Both sets are synchronized because sync may be called from any thread while the callbacks
     * change them on the main thread. synced only ever grows, and running holds the classes whose
     * job is in flight.
     */
    private final Set<Class> synced = Collections.synchronizedSet(new HashSet<Class>());
    private final Set<Class> running = Collections.synchronizedSet(new HashSet<Class>());

    public static RemoteManager getInstance() {
        return INSTANCE;
    }

    /** Syncs everything. */
    public void startSync() {
        // Each class starts its own independent job, with no ordering between them.
        startSync(Category.class, ProductEntity.class, Account.class, PayInfo.class, PayResultParam.class);
    }

    public void startSync(Class... classes) {
        for (Class c : classes) {
            sync(c);
        }
    }

    /** Whether a sync of this class has finished since the app started. */
    public boolean isSynced(Class dataClass) {
        return synced.contains(dataClass);
    }

    public void sync(final Class dataClass) {
        final Observable<List<String>> job = job(dataClass);
        // Unknown classes are ignored and never marked running. When running.add returns false,
        // the class already has a job in flight, and the job just built is dropped without being
        // subscribed.
        if (job == null || !running.add(dataClass)) {
            return;
        }
        // Only the callbacks are moved to the main thread here; the database work inside each job
        // runs wherever its upstream emits.
        job.observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<List<String>>() {
            @Override
            public void call(List<String> actions) {
                // running is cleared before the actions are posted, so a listener reacting to an
                // action can start the same sync again.
                running.remove(dataClass);
                synced.add(dataClass);
                for (String action : actions) {
                    RxBus.getInstance().post(new Intent(action));
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable e) {
                // A failure leaves synced unchanged, so isSynced stays false until a later run of
                // that class succeeds.
                running.remove(dataClass);
            }
        });
    }

    private static DaoSession session() {
        return BaseApplication.getInstance().getSession();
    }

    /**
     * Synchronized, so jobs are built one at a time. Returns null for any class other than the
     * five handled here, and sync ignores those.
     */
    private synchronized Observable<List<String>> job(Class c) {
        if (c == Category.class) {
            return SyncService.Api.get().getCategories().map(new Func1<List<Category>, List<String>>() {
                @Override
                public List<String> call(final List<Category> list) {
                    // Delete and insert run in one transaction, so a failing insert rolls back to
                    // the previous categories instead of leaving the table empty.
                    session().runInTx(new Runnable() {
                        @Override
                        public void run() {
                            session().getCategoryDao().deleteAll();
                            session().getCategoryDao().insertOrReplaceInTx(list);
                        }
                    });
                    return Collections.singletonList(DBConstants.ACTION_CATEGORY_CHANGED);
                }
            });
        } else if (c == ProductEntity.class) {
            SyncService.Api api = SyncService.Api.get();
            // zip waits for all three lists. If any request fails, the sync fails before
            // storeProducts runs and the old rows stay.
            return Observable.zip(api.getProducts(), api.getSkus(), api.getDiscounts(),
                    new Func3<List<Product>, List<SKU>, List<TimeLimitedDisEntity>, List<String>>() {
                        @Override
                        public List<String> call(List<Product> products, List<SKU> skus, List<TimeLimitedDisEntity> discounts) {
                            storeProducts(products, skus, discounts);
                            // Both actions are posted, in this order, after the tables have been
                            // replaced.
                            return Arrays.asList(DBConstants.PRODUCT_ACTION, DBConstants.ACTION_SKU_CHANGED);
                        }
                    });
        } else if (c == Account.class) {
            return SyncService.Api.get().getAccounts().map(new Func1<List<Account>, List<String>>() {
                @Override
                public List<String> call(List<Account> list) {
                    session().getAccountDao().deleteAll();
                    session().getAccountDao().insertOrReplaceInTx(list);
                    // The empty list means the account sync posts no action.
                    return Collections.emptyList();
                }
            });
        } else if (c == PayInfo.class) {
            return uploadOrders();
        } else if (c == PayResultParam.class) {
            // The card results whose report failed are read from preferences when the job is
            // built, not when it is subscribed.
            List<PayResultParam> kept = BaseSharedPreferences.getInstance().getList("swipcard_payresult_list", PayResultParam.class);
            return new PayResultDataDest().upload(kept).map(new Func1<Boolean, List<String>>() {
                @Override
                public List<String> call(Boolean started) {
                    // The upload's Boolean is discarded, so the sync counts as done whenever the
                    // upload emits without an error, and it posts nothing.
                    return Collections.emptyList();
                }
            });
        }
        return null;
    }

    private static void storeProducts(final List<Product> products, final List<SKU> skus,
                                      final List<TimeLimitedDisEntity> discounts) {
        final TldEntity2TlDiscount converter = new TldEntity2TlDiscount();
        // All three tables are cleared and refilled in a single transaction, so stored products,
        // SKUs and discounts always come from the same download.
        session().runInTx(new Runnable() {
            @Override
            public void run() {
                DaoSession s = session();
                s.getProductDao().deleteAll();
                s.getSKUDao().deleteAll();
                s.getTimeLimitedDiscountDao().deleteAll();
                s.getProductDao().insertOrReplaceInTx(products);
                for (SKU sku : skus) {
                    // A SKU without a goods id takes its own id as text; for example, id 42 gets
                    // "42". SKUs with no id are left as they are.
                    if (sku.getGoodsId() == null && sku.getId() != null) {
                        sku.setGoodsId(String.valueOf(sku.getId()));
                    }
                }
                s.getSKUDao().insertOrReplaceInTx(skus);
                for (TimeLimitedDisEntity entity : discounts) {
                    TimeLimitedDiscount discount = converter.convert(entity);
                    // Discounts that the converter turns into null are skipped.
                    if (discount != null) {
                        s.getTimeLimitedDiscountDao().insert(discount);
                    }
                }
            }
        });
    }

    /** Uploads the unsynced offline orders one by one; each accepted one is marked synced. */
    private static Observable<List<String>> uploadOrders() {
        // defer runs the query at subscription time, so orders saved between building the job and
        // starting it are included.
        return Observable.defer(new Func0<Observable<List<String>>>() {
            @Override
            public Observable<List<String>> call() {
                List<SaleOrder> pending = session().getSaleOrderDao().queryBuilder()
                        .where(SaleOrderDao.Properties.Synced.eq(false)).list();
                final PayInfo2SaleOrderSyncEntity converter = new PayInfo2SaleOrderSyncEntity();
                // concatMap uploads one order at a time, in list order. An error from any upload
                // ends the job with an error, but orders already accepted stay marked synced.
                return Observable.from(pending).concatMap(new Func1<SaleOrder, Observable<Boolean>>() {
                    @Override
                    public Observable<Boolean> call(final SaleOrder order) {
                        SaleOrderSyncEntity entity = converter.convert(order.getPayInfo());
                        // An order whose pay info yields no sync entity counts as not uploaded and
                        // stays unsynced for the next run.
                        if (entity == null) {
                            return Observable.just(false);
                        }
                        return SyncService.Api.get().uploadOrder(new Gson().toJson(entity))
                                .map(new Func1<Boolean, Boolean>() {
                                    @Override
                                    public Boolean call(Boolean ok) {
                                        // Only an explicit true marks the order synced; false or
                                        // null leaves it pending.
                                        if (Boolean.TRUE.equals(ok)) {
                                            order.setSynced(true);
                                            session().getSaleOrderDao().update(order);
                                            return true;
                                        }
                                        return false;
                                    }
                                });
                    }
                }).toList().map(new Func1<List<Boolean>, List<String>>() {
                    @Override
                    public List<String> call(List<Boolean> results) {
                        // The action is posted only when at least one order was accepted. For
                        // example, results [false, true] post it once, while an empty or all-false
                        // list posts nothing.
                        return results.contains(true) ? Collections.singletonList(DBConstants.ACTION_LOCAL_ORDER_CHANGED)
                                : Collections.<String>emptyList();
                    }
                });
            }
        });
    }
}
