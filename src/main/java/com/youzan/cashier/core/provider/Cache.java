package com.youzan.cashier.core.provider;

import android.text.TextUtils;

import com.youzan.cashier.core.base.BaseApplication;
import com.youzan.cashier.core.provider.table.Category;
import com.youzan.cashier.core.provider.table.CategoryDao;
import com.youzan.cashier.core.provider.table.DaoSession;
import com.youzan.cashier.core.provider.table.SKU;
import com.youzan.cashier.core.provider.table.SKUDao;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import rx.Observable;

/** Queries on the locally synced goods: categories and SKUs. Each runs when subscribed. */
public final class Cache {

    private Cache() {
    }

    /**
     * Package-visible so the other caches use the same session that BaseApplication holds.
     */
    static DaoSession session() {
        return BaseApplication.getInstance().getSession();
    }

    /** All categories, top-level ones first. */
    public static Observable<List<Category>> getCategoryList() {
        return Observable.fromCallable(new Callable<List<Category>>() {
            @Override
            public List<Category> call() {
                // IFNULL turns a null ParentId into 0, so parents of null or 0 sort before
                // children, and _id breaks ties; parent ids null, 5, 0 come out as 0, 0, 5.
                return session().getCategoryDao().queryBuilder()
                        .orderRaw("IFNULL(T." + CategoryDao.Properties.ParentId.columnName + ", 0), T._id").list();
            }
        });
    }

    /** A page of the SKUs of a category (and its sub-categories); all SKUs when categoryId is empty. */
    public static Observable<List<SKU>> queryByCategory(String categoryId, int offset, int limit) {
        return querySkuPage(categoryId, null, offset, limit);
    }

    /**
     * A page of the SKUs whose product name, barcode or SKU number contains key, within the
     * category when categoryId is not empty.
     */
    public static Observable<List<SKU>> queryBySearchKey(String categoryId, String key, int offset, int limit) {
        return querySkuPage(categoryId, key, offset, limit);
    }

    /** The SKUs with the given ids that still exist. */
    public static Observable<List<SKU>> querySkus(final String... skuIds) {
        return Observable.fromCallable(new Callable<List<SKU>>() {
            @Override
            public List<SKU> call() {
                // Ids that are not numbers are skipped instead of failing the whole query.
                List<Long> ids = new ArrayList<>();
                for (String id : skuIds) {
                    try {
                        ids.add(Long.valueOf(id));
                    } catch (NumberFormatException ignored) {
                        // not a local SKU id
                    }
                }
                return session().getSKUDao().queryBuilder().where(SKUDao.Properties.Id.in(ids)).list();
            }
        });
    }

    private static Observable<List<SKU>> querySkuPage(final String categoryId, final String key,
                                                      final int offset, final int limit) {
        return Observable.fromCallable(new Callable<List<SKU>>() {
            @Override
            public List<SKU> call() {
                // "WHERE 1" lets every filter be appended as " AND ..." whether or not one came
                // before; T is the SKU table in this raw query.
                StringBuilder where = new StringBuilder("WHERE T.PRODUCT_ID IN (SELECT P._id FROM PRODUCT P WHERE 1");
                List<String> args = new ArrayList<>();
                if (!TextUtils.isEmpty(categoryId)) {
                    where.append(" AND (P.CATEGORY_ID = ? OR P.CATEGORY_ID IN (SELECT _id FROM CATEGORY WHERE PARENT_ID = ?))");
                    args.addAll(Arrays.asList(categoryId, categoryId));
                }
                if (!TextUtils.isEmpty(key)) {
                    // Wrapped in % for a substring match; % and _ inside key keep their LIKE
                    // meaning.
                    String like = "%" + key + "%";
                    where.append(" AND (P.NAME LIKE ? OR P.BARCODE LIKE ? OR T.SKU_NO LIKE ?)");
                    args.addAll(Arrays.asList(like, like, like));
                }
                where.append(") ORDER BY T.PRODUCT_ID, T._id LIMIT ").append(limit).append(" OFFSET ").append(offset);
                return session().getSKUDao().queryRaw(where.toString(), args.toArray(new String[0]));
            }
        });
    }
}
