/*
 * Builds every shop request from one base. params() takes the account and the stored current bid,
 * and each request merges or adds its own fields before the JSON string goes to a newly created
 * ShopService. Each answer passes through NetTransformer. Only selectShop writes back: on success
 * it saves the new shop under "shop_info" and posts a SwitchShopEvent, which changes the bid that
 * later requests carry. The stored bid is read when each method is called.
 */
package com.youzan.cashier.shop.common.service;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.youzan.cashier.base.utils.JsonUtil;
import com.youzan.cashier.core.data.BaseSharedPreferences;
import com.youzan.cashier.core.data.info.ShopInfo;
import com.youzan.cashier.core.http.NetSZServiceFactory;
import com.youzan.cashier.core.http.entity.CashierShopEntity;
import com.youzan.cashier.core.http.entity.SelectShopSession;
import com.youzan.cashier.core.http.entity.ShopVerifyInfo;
import com.youzan.cashier.core.http.entity.ShopVerifyRequestBody;
import com.youzan.cashier.core.http.entity.SimpleCashierShopEntity;
import com.youzan.cashier.core.http.entity.request.CashierShopParams;
import com.youzan.cashier.core.rxbus.RxBus;
import com.youzan.cashier.core.rxbus.event.SwitchShopEvent;
import com.youzan.cashier.shop.common.service.retrofit.ShopService;
import com.youzan.mobile.zannet.transformer.NetTransformer;
import com.youzan.normandy.account.NormandyAccount;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.functions.Action1;

/**
 * The shop module's requests, on behalf of the signed-in account and its current shop (the bid
 * stored under "shop_info"; none before a shop is chosen).
 */
public class ShopTask {

    /** A main business a shop can declare. */
    public static class BusinessScope {
        public int id;
        public String name;

        /**
         * Returns only the name, so a list of scopes prints or displays as plain names.
         */
        @Override
        public String toString() {
            return name;
        }
    }

    /**
     * The factory creates a new service on each call; nothing is cached here.
     */
    private static ShopService service() {
        return NetSZServiceFactory.create(ShopService.class);
    }

    /**
     * A new map on each call, so callers can put or replace keys without affecting other requests.
     */
    private static Map<String, Object> params() {
        Map<String, Object> map = new java.util.HashMap<>();
        NormandyAccount.AccountInfo account = NormandyAccount.getInstance().getAccountInfo();
        // If nothing is stored under "shop_info", the bid comes from a new default ShopInfo.
        String bid = BaseSharedPreferences.getInstance().get("shop_info", ShopInfo.class, new ShopInfo()).getBid();
        map.put("bid", bid);
        map.put("account", account.getAccount());
        return map;
    }

    /** params() with the members of the object added (its own bid and shopId win). */
    private static String json(Object body) {
        // params() goes in first, then each body member overwrites the same key: with a stored bid
        // "12" and a body bid of 34, the request carries bid 34. Gson leaves null members out by
        // default, so a null field keeps the stored value.
        JsonObject out = new Gson().toJsonTree(params()).getAsJsonObject();
        if (body != null) {
            // The body must serialize to a JSON object; getAsJsonObject throws on anything else.
            for (Map.Entry<String, JsonElement> e : new Gson().toJsonTree(body).getAsJsonObject().entrySet()) {
                out.add(e.getKey(), e.getValue());
            }
        }
        return out.toString();
    }

    public Observable<List<SimpleCashierShopEntity>> getCashierShops() {
        return service().listCashierShops(json(null)).compose(new NetTransformer<List<SimpleCashierShopEntity>>());
    }

    public Observable<ArrayList<SimpleCashierShopEntity>> getOnlineShops() {
        return service().listOnlineShops(json(null)).compose(new NetTransformer<ArrayList<SimpleCashierShopEntity>>());
    }

    /** Opens a session on the shop; the shop becomes the current one ("shop_info") and is announced. */
    public Observable<SelectShopSession> selectShop(int bid, int shopId) {
        // The given bid replaces the stored one before sending, so the request names the target
        // shop: with a stored bid "12", selectShop(34, 5) sends bid 34 and shopId 5.
        Map<String, Object> map = params();
        map.put("bid", bid);
        map.put("shopId", shopId);
        return service().selectShop(JsonUtil.toJson(map)).compose(new NetTransformer<SelectShopSession>())
                .doOnNext(new Action1<SelectShopSession>() {
                    // doOnNext runs on success before any subscriber's onNext, so
                    // SelectShopPresenter's view sees the new shop already stored.
                    @Override
                    public void call(SelectShopSession session) {
                        // Reads the stored info again so fields not set below keep their values,
                        // then overwrites the shop, staff and account fields.
                        ShopInfo info = BaseSharedPreferences.getInstance().get("shop_info", ShopInfo.class, new ShopInfo());
                        info.setBid(String.valueOf(session.bid));
                        info.setShopID(String.valueOf(session.shopId));
                        info.setShopName(session.shopName);
                        info.setAvatar(session.avatar);
                        info.setRole(session.role);
                        info.setStaffID(String.valueOf(session.staffId));
                        info.setStaffName(session.staffName);
                        info.setSuperStore(session.superStore);
                        info.setYouzanAccount(NormandyAccount.getInstance().getAccountInfo().getAccount());
                        BaseSharedPreferences.getInstance().putObject("shop_info", info);
                        // Posted after saving, so listeners that read "shop_info" find the new
                        // shop; the event carries the shopId as a string.
                        RxBus.getInstance().post(new SwitchShopEvent(String.valueOf(session.shopId)));
                    }
                });
    }

    /** Creates a new cashier shop (params.bid/shopId unset) for the account. */
    public Observable<CashierShopEntity> createShop(CashierShopParams params) {
        return service().createCashierShop(json(params)).compose(new NetTransformer<CashierShopEntity>());
    }

    /** Makes the online shop params.bid/params.shopId a cashier shop too. */
    public Observable<CashierShopEntity> bindShop(CashierShopParams params) {
        return service().bindOnlineShop(json(params)).compose(new NetTransformer<CashierShopEntity>());
    }

    public Observable<List<BusinessScope>> getBusinessScopes() {
        return service().listBusinessScopes(json(null)).compose(new NetTransformer<List<BusinessScope>>());
    }

    /** Declares the current shop's main business. */
    public Observable<Boolean> updateBusinessScope(int scopeId) {
        Map<String, Object> map = params();
        // The scope id sits at the top level beside bid and account.
        map.put("businessScope", scopeId);
        return service().updateBusinessScope(JsonUtil.toJson(map)).compose(new NetTransformer<Boolean>());
    }

    /** Sends a verification code to the account's phone. */
    public Observable<Boolean> sendVerifyCode() {
        return service().sendVerifyCode(json(null)).compose(new NetTransformer<Boolean>());
    }

    /** Sends a verification form: type 2 company, 3 individual. */
    public Observable<ShopVerifyInfo> submitVerify(int type, ShopVerifyRequestBody body) {
        Map<String, Object> map = params();
        map.put("type", type);
        // The form goes under its own "form" key, with type beside it, rather than being merged
        // into the top level as json() does.
        map.put("form", body);
        return service().submitVerify(JsonUtil.toJson(map)).compose(new NetTransformer<ShopVerifyInfo>());
    }
}
