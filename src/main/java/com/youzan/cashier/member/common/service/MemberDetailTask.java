package com.youzan.cashier.member.common.service;

import com.google.gson.Gson;
import com.youzan.cashier.core.http.NetSZServiceFactory;
import com.youzan.cashier.core.http.entity.Member;
import com.youzan.cashier.member.common.service.retrofit.MemberService;
import com.youzan.mobile.zannet.transformer.NetTransformer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;

/** Reads one member, fresh from the server (balance and trade figures included). */
public class MemberDetailTask {

    /** key is the member's uid or mobile; cardNo, when not empty, names a card of the member. */
    public Observable<Member> queryMember(String key, String cardNo) {
        Map<String, Object> map = new HashMap<>();
        // Sent under "uid" whether key holds a uid or a mobile.
        map.put("uid", key);
        if (cardNo != null && !cardNo.isEmpty()) {
            map.put("cardNo", cardNo);
        }
        // Sent as a one-object array, e.g. [{"uid":"7","cardNo":"C1"}]. cardNo is left out when
        // null or empty.
        List<Object> params = new ArrayList<>();
        params.add(map);
        return NetSZServiceFactory.createService(MemberService.class).getMember(new Gson().toJson(params))
                .compose(new NetTransformer<Member>());
    }
}
