package com.youzan.cashier.member.common.service;

import com.google.gson.Gson;
import com.youzan.cashier.core.http.NetSZServiceFactory;
import com.youzan.cashier.core.http.entity.Member;
import com.youzan.cashier.core.http.response.SimpleListResponse;
import com.youzan.cashier.member.common.service.retrofit.MemberService;
import com.youzan.mobile.zannet.transformer.NetTransformer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;

/** Searches the shop's members, 20 to a page. */
public class MemberListTask {

    /**
     * Sent as "size" with every request, so at most this many members are asked for per page.
     */
    public static final int PAGE_SIZE = 20;

    /**
     * keyword matches a name, mobile or card number; cardId (a member card's id) and levelAlias keep
     * members holding that card or level; empty criteria are left out. refreshing has no effect on the request.
     */
    public Observable<SimpleListResponse<Member>> queryMembers(String keyword, String cardId, String levelAlias,
                                                               int sortType, int page, boolean refreshing) {
        Map<String, Object> map = new HashMap<>();
        putIfSet(map, "keyword", keyword);
        putIfSet(map, "cardId", cardId);
        putIfSet(map, "levelAlias", levelAlias);
        // sortType and page are always sent, even when 0.
        map.put("sortType", sortType);
        map.put("page", page);
        map.put("size", PAGE_SIZE);
        List<Object> params = new ArrayList<>();
        params.add(map);
        // E.g. keyword "138", page 1, other criteria empty: one object with keyword, sortType,
        // page 1 and size 20, and no cardId or levelAlias.
        return NetSZServiceFactory.createService(MemberService.class).searchMembers(new Gson().toJson(params))
                .compose(new NetTransformer<SimpleListResponse<Member>>());
    }

    private static void putIfSet(Map<String, Object> map, String key, String value) {
        // Null and empty both count as not set, so "" never reaches the server as a filter.
        if (value != null && !value.isEmpty()) {
            map.put(key, value);
        }
    }
}
