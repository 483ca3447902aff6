/*
 * Builds the member-card list, private-card and grant requests for MemberCardManageService. Each
 * call puts its parameters in one map, wraps it in a list, serializes that with Gson and returns
 * the service Observable after a zannet transformer; the two queries use the caching variant,
 * grantCard the plain one.
 */
package com.youzan.cashier.member.common.service;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.youzan.cashier.core.data.BaseSharedPreferences;
import com.youzan.cashier.core.data.info.ShopInfo;
import com.youzan.cashier.core.http.NetSZServiceFactory;
import com.youzan.cashier.core.http.entity.MemberCardAddEntity;
import com.youzan.cashier.core.http.entity.MemberPrivateCard;
import com.youzan.cashier.core.http.response.SimpleListResponse;
import com.youzan.cashier.member.common.service.retrofit.MemberCardManageService;
import com.youzan.mobile.zannet.transformer.NetTransformerWithCache;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;

public class MemberCardManageTask {
    public Observable<SimpleListResponse<MemberCardAddEntity>> queryCards(int page, int size, String adminId, boolean isInvalid) {
        // Shop identifiers come from the shop_info preference, with a new ShopInfo passed to get
        // as the default, so bid and shopId are read from whichever object that returns.
        ShopInfo shopInfo = BaseSharedPreferences.getInstance()
                .get("shop_info", new ShopInfo());
        Map<String,Object> map = new HashMap<>();
        map.put("bid", shopInfo.getBid());
        map.put("shopId", shopInfo.getShopID());
        map.put("page", page);
        map.put("size", size);
        // adminId is optional: null or empty leaves the key out of the request.
        if(!TextUtils.isEmpty(adminId)) {
            map.put("adminId", adminId);
        }
        // The boolean is turned into a code: true sends isInvalid 2, false sends 1.
        map.put("isInvalid", isInvalid ? 2 : 1);
        List<Object> params = new ArrayList<>();
        params.add(map);
        String json = new Gson().toJson(params);
        return NetSZServiceFactory.createService(MemberCardManageService.class).queryCards(json)
                .compose(new NetTransformerWithCache());
    }

    public Observable<List<MemberPrivateCard>> queryPrivateCards(String adminId){
        Map<String,Object> map = new HashMap<>();
        // Unlike queryCards, adminId is put here without an emptiness check.
        map.put("adminId",adminId);
        List<Object> params = new ArrayList<>();
        params.add(map);
        String json = new Gson().toJson(params);
        return NetSZServiceFactory.createService(MemberCardManageService.class).queryPrivateCards(json)
                .compose(new NetTransformerWithCache());
    }

    /** Gives the member (adminId) a card of the shop; the server makes its card number. */
    public Observable<Boolean> grantCard(String adminId, String cardAlias) {
        Map<String, Object> map = new HashMap<>();
        map.put("adminId", adminId);
        map.put("cardAlias", cardAlias);
        List<Object> params = new ArrayList<>();
        params.add(map);
        // Parameters are serialized inline, and the result is typed as Boolean through the generic
        // transformer.
        return NetSZServiceFactory.createService(MemberCardManageService.class).grantCard(new Gson().toJson(params))
                .compose(new com.youzan.mobile.zannet.transformer.NetTransformer<Boolean>());
    }
}
