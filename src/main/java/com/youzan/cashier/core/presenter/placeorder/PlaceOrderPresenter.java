/*
 * Searches the locally synced SKU cache for goods matching a typed or scanned keyword and gives
 * the view a list of goods. The keyword is trimmed and a scale code is cut down to its goods code.
 * The cache query and SKU-to-goods conversion run on an io thread, and the results come back on
 * the main thread. A failed query shows an empty list. detachView clears pending searches and
 * drops the view.
 */
package com.youzan.cashier.core.presenter.placeorder;

import com.youzan.cashier.core.http.entity.Goods;
import com.youzan.cashier.core.http.entity.converter.SKU2Goods;
import com.youzan.cashier.core.presenter.placeorder.interfaces.IPlaceOrderContract;
import com.youzan.cashier.core.provider.Cache;
import com.youzan.cashier.core.provider.table.SKU;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * Finds goods for the cashier home among the locally synced SKUs, by name, barcode or SKU number.
 * A 13-digit scale code starting with "21" is looked up by the goods code in its digits 2 to 6.
 */
public class PlaceOrderPresenter implements IPlaceOrderContract.IPlaceOrderPresenter {

    /**
     * Handed to the cache query on every search as the largest number of SKUs wanted.
     */
    private static final int MAX_RESULTS = 100;

    private IPlaceOrderContract.IPlaceOrderView view;
    private final CompositeSubscription subscriptions = new CompositeSubscription();

    @Override
    public void attachView(IPlaceOrderContract.IPlaceOrderView view) {
        this.view = view;
    }

    @Override
    public void detachView() {
        subscriptions.clear();
        view = null;
    }

    @Override
    public void searchGoods(final String keyword) {
        // A null or blank keyword starts no query and leaves the loading state untouched.
        if (keyword == null || keyword.trim().isEmpty()) {
            return;
        }
        String key = keyword.trim();
        if (isScaleCode(key)) {
            // For "2112345012345", substring(2, 7) makes the key "12345".
            key = key.substring(2, 7);
        }
        if (view != null) {
            view.setLoading(true);
        }
        subscriptions.add(Cache.queryBySearchKey(null, key, 0, MAX_RESULTS)
                .map(new Func1<List<SKU>, List<Goods>>() {
                    @Override
                    public List<Goods> call(List<SKU> skus) {
                        List<Goods> result = new ArrayList<>();
                        SKU2Goods converter = new SKU2Goods();
                        for (SKU sku : skus) {
                            Goods goods = converter.convert(sku);
                            if (goods != null) {
                                // A null product type becomes 0, and SKUs the converter turns into
                                // null are dropped.
                                Integer type = sku.getProduct().getType();
                                goods.productType = type == null ? 0 : type;
                                result.add(goods);
                            }
                        }
                        return result;
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<List<Goods>>() {
                    @Override
                    public void call(List<Goods> goods) {
                        if (view != null) {
                            view.setLoading(false);
                            // The untrimmed keyword, not the cut key, goes back with the results,
                            // so the view sees exactly what was typed or scanned.
                            view.showGoods(goods, keyword);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable error) {
                        if (view != null) {
                            view.setLoading(false);
                            // Any error shows as an empty list with loading off, the same as a
                            // search with no hits.
                            view.showGoods(new ArrayList<Goods>(), keyword);
                        }
                    }
                }));
    }

    /** A price-embedded scale code: 13 digits starting with "21". */
    public static boolean isScaleCode(String code) {
        // A null code is false, and matches("\\d+") rejects any non-digit, so a 13-character "21"
        // string containing letters is not a scale code.
        return code != null && code.length() == 13 && code.startsWith("21") && code.matches("\\d+");
    }
}
