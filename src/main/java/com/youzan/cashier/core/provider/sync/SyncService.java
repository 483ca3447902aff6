/*
 * Declares the Retrofit GET calls that fill the local database and receive uploads, each taking
 * its whole request body in the "json" query parameter. Api wraps them, and every reply passes
 * through NetTransformer. The list calls send the current shop's bid built by shop(), while
 * uploadOrder and getSubscription send the JSON their callers pass in. RemoteManager and
 * SubscriptionCache take a fresh Api for each use.
 */
package com.youzan.cashier.core.provider.sync;

import com.youzan.cashier.base.utils.JsonUtil;
import com.youzan.cashier.core.data.BaseSharedPreferences;
import com.youzan.cashier.core.data.info.ShopInfo;
import com.youzan.cashier.core.http.NetSZServiceFactory;
import com.youzan.cashier.core.http.entity.TimeLimitedDisEntity;
import com.youzan.cashier.core.provider.table.Account;
import com.youzan.cashier.core.provider.table.Category;
import com.youzan.cashier.core.provider.table.Product;
import com.youzan.cashier.core.provider.table.SKU;
import com.youzan.cashier.core.provider.table.ServiceSubscription;
import com.youzan.mobile.zannet.response.NetResponse;
import com.youzan.mobile.zannet.transformer.NetTransformer;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.http.GET;
import retrofit2.http.Query;
import rx.Observable;

/**
 * The server calls behind the local database. Lists come whole (the tables are replaced);
 * rows are the table classes' fields as JSON. The payload is one JSON string in "json"; the lists
 * are of the current shop.
 */
public interface SyncService {

    /**
     * Each listAll call returns the whole list for the bid sent, and RemoteManager writes that
     * list over the matching table.
     */
    @GET("sz.item.api.CategoryApi/1.0.0/listAll")
    Observable<NetResponse<List<Category>>> getCategories(@Query("json") String json);

    @GET("sz.item.api.ProductApi/1.0.0/listAll")
    Observable<NetResponse<List<Product>>> getProducts(@Query("json") String json);

    @GET("sz.item.api.SkuApi/1.0.0/listAll")
    Observable<NetResponse<List<SKU>>> getSkus(@Query("json") String json);

    /**
     * Discounts arrive as TimeLimitedDisEntity rather than a table class, and RemoteManager
     * converts each one before storing it.
     */
    @GET("sz.ump.api.TimeLimitedDiscountApi/1.0.0/listAll")
    Observable<NetResponse<List<TimeLimitedDisEntity>>> getDiscounts(@Query("json") String json);

    @GET("sz.shop.api.BankAccountApi/1.0.0/listAll")
    Observable<NetResponse<List<Account>>> getAccounts(@Query("json") String json);

    /** Uploads one offline order (a SaleOrderSyncEntity); answers true when stored. */
    @GET("sz.trade.api.sale.SaleOrderApi/1.0.0/syncOffline")
    Observable<NetResponse<Boolean>> uploadOrder(@Query("json") String json);

    /** The subscription of {"type": n}. */
    @GET("sz.shop.api.SubscriptionApi/1.0.0/get")
    Observable<NetResponse<ServiceSubscription>> getSubscription(@Query("json") String json);

    /** The calls above, unwrapped from their envelope. */
    final class Api {
        /**
         * Created per Api instance, and get() returns a new Api on each call, so every use builds
         * its own service.
         */
        private final SyncService service = NetSZServiceFactory.createService(SyncService.class);

        public static Api get() {
            return new Api();
        }

        /** The current shop ("shop_info"), whose rows the lists hold. */
        private static String shop() {
            Map<String, Object> map = new HashMap<>();
            // When no shop info is stored, a new ShopInfo is used instead, so the request carries
            // whatever bid that default gives rather than failing here.
            map.put("bid", BaseSharedPreferences.getInstance().get("shop_info", ShopInfo.class, new ShopInfo()).getBid());
            return JsonUtil.toJson(map);
        }

        public Observable<List<Category>> getCategories() {
            return service.getCategories(shop()).compose(new NetTransformer());
        }

        public Observable<List<Product>> getProducts() {
            return service.getProducts(shop()).compose(new NetTransformer());
        }

        public Observable<List<SKU>> getSkus() {
            return service.getSkus(shop()).compose(new NetTransformer());
        }

        public Observable<List<TimeLimitedDisEntity>> getDiscounts() {
            return service.getDiscounts(shop()).compose(new NetTransformer());
        }

        public Observable<List<Account>> getAccounts() {
            return service.getAccounts(shop()).compose(new NetTransformer());
        }

        /**
         * The JSON is sent exactly as given, without the shop's bid added.
         */
        public Observable<Boolean> uploadOrder(String json) {
            return service.uploadOrder(json).compose(new NetTransformer());
        }

        public Observable<ServiceSubscription> getSubscription(String json) {
            return service.getSubscription(json).compose(new NetTransformer());
        }
    }
}
