package com.youzan.cashier.member.common.service;

import com.google.gson.Gson;
import com.youzan.cashier.core.http.NetSZServiceFactory;
import com.youzan.cashier.core.http.entity.Member;
import com.youzan.cashier.core.http.entity.MemberAdd;
import com.youzan.cashier.member.common.service.retrofit.MemberService;
import com.youzan.mobile.zannet.transformer.NetTransformer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;

/** Looks a customer up by mobile, and saves the edits made to one member. */
public class MemberInfoTask {

    /**
     * Must be set by setMember before update(), which reads it without a null check.
     */
    private Member member;

    public void setMember(Member member) {
        this.member = member;
    }

    /** The customer with this mobile, made a member (result 2) when not one before (result 1). */
    public Observable<MemberAdd> queryMember(String mobile) {
        Map<String, Object> map = new HashMap<>();
        map.put("mobile", mobile);
        return NetSZServiceFactory.createService(MemberService.class).getByMobile(json(map))
                .compose(new NetTransformer<MemberAdd>());
    }

    /** Saves the member set by setMember (name, mobile, profile); a non-null memo replaces its remark. */
    public Observable<Member> update(String memo) {
        Map<String, Object> map = new HashMap<>();
        // uid names the member to update. name and mobile always go in as held; profile only when
        // non-null.
        map.put("uid", member.uid);
        map.put("name", member.name);
        map.put("mobile", member.mobile);
        if (member.profile != null) {
            map.put("profile", member.profile);
        }
        if (memo != null) {
            // An empty memo is still sent. Only a null memo leaves remark out of the request.
            map.put("remark", memo);
        }
        return NetSZServiceFactory.createService(MemberService.class).updateMember(json(map))
                .compose(new NetTransformer<Member>());
    }

    /**
     * Every call here takes its parameters as a JSON array holding one object.
     */
    private static String json(Map<String, Object> map) {
        List<Object> params = new ArrayList<>();
        params.add(map);
        return new Gson().toJson(params);
    }
}
