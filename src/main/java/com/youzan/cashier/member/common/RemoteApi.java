package com.youzan.cashier.member.common;

import com.google.gson.Gson;
import com.youzan.cashier.core.http.NetSZServiceFactory;
import com.youzan.cashier.core.http.entity.CouponListEntity;
import com.youzan.cashier.core.http.entity.Member;
import com.youzan.cashier.core.http.entity.MemberAdd;
import com.youzan.cashier.member.common.service.MemberDetailTask;
import com.youzan.cashier.member.common.service.MemberInfoTask;
import com.youzan.cashier.member.common.service.retrofit.MemberService;
import com.youzan.mobile.zannet.transformer.NetTransformer;

import java.util.Collections;
import java.util.List;

import rx.Observable;

/** Member data the other modules reach through call routes, and the coupon lookup. */
public class RemoteApi {

    /** The coupons a member (by uid) holds. */
    public static Observable<List<CouponListEntity>> queryCoupons(String adminId) {
        // The service takes a JSON array holding one object, e.g. [{"adminId":"42"}] for adminId
        // "42".
        String json = new Gson().toJson(Collections.singletonList(Collections.singletonMap("adminId", adminId)));
        return NetSZServiceFactory.createService(MemberService.class).queryCoupons(json)
                .compose(new NetTransformer<List<CouponListEntity>>());
    }

    /**
     * Forwards to MemberInfoTask.queryMember; see there for what the result holds.
     */
    public static Observable<MemberAdd> getMemberInfo(String mobile) {
        return new MemberInfoTask().queryMember(mobile);
    }

    public static Observable<Member> getMemberDetail(String uid, String cardNo) {
        return new MemberDetailTask().queryMember(uid, cardNo);
    }

    /** As above; the mobile is used when no uid is given. */
    public static Observable<Member> getMemberDetail(String uid, String mobile, String cardNo) {
        // A null or empty uid sends the mobile in its place. Both go out under the same "uid" key
        // in MemberDetailTask.
        return new MemberDetailTask().queryMember(uid == null || uid.isEmpty() ? mobile : uid, cardNo);
    }
}
