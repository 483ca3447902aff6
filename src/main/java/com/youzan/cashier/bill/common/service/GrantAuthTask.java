/*
 * Wraps four GrantAuthService calls used for granting refund permission: fetching a QR code,
 * requesting a grant with account credentials, polling the grant state, and granting a code shown
 * elsewhere. Each method creates a fresh service through NetSZServiceFactory and composes the call
 * with NetTransformer. The class keeps no state, so the calls can be made in any order.
 */
package com.youzan.cashier.bill.common.service;

import com.google.gson.Gson;
import com.youzan.cashier.bill.common.service.retrofit.GrantAuthService;
import com.youzan.cashier.core.http.NetSZServiceFactory;
import com.youzan.cashier.core.http.entity.AuthQR;
import com.youzan.cashier.core.http.entity.GrantAuthRequest;
import com.youzan.cashier.core.http.entity.GrantAuthResponseEntity;
import com.youzan.mobile.zannet.transformer.NetTransformer;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;

public class GrantAuthTask {

    /**
     * 请求获取申请授权的二维码
     *
     * @return Observable<AuthQR>
     */
    public Observable<AuthQR> requestAuthQR() {
        return NetSZServiceFactory.create(GrantAuthService.class)
                .requestAuthQR()
                .compose(new NetTransformer<>());
    }

    /**
     * 请求授权
     *
     * @return Observable<List<GrantAuthResponseEntity>>
     */
    public Observable<List<GrantAuthResponseEntity>> requestGrantAuth(String account, String password) {
        GrantAuthRequest grantAuthRequest = new GrantAuthRequest();
        // The login type is fixed at 0, and the request carries the given account and password.
        grantAuthRequest.loginType = 0;
        grantAuthRequest.password = password;
        grantAuthRequest.yzAccount = account;
        grantAuthRequest.resourceList = new ArrayList<>();
        // The request asks for exactly one resource, "order:refund".
        grantAuthRequest.resourceList.add("order:refund");
        return NetSZServiceFactory.create(GrantAuthService.class)
                .requestGrantAuth(new Gson().toJson(grantAuthRequest))
                .compose(new NetTransformer<>());
    }

    /**
     * 获取授权状态
     *
     * @return Observable<String>
     */
    public Observable<String> queryGrantAuthState() {
        return NetSZServiceFactory.create(GrantAuthService.class)
                .queryGrantAuthState()
                .compose(new NetTransformer<>());
    }

    /** Grants the auth code that another device shows; json: {authCode, account, password}. */
    public Observable<Boolean> grantAuth(String json) {
        // The caller must build the JSON; it is passed through unchanged.
        return NetSZServiceFactory.create(GrantAuthService.class)
                .grant(json)
                .compose(new NetTransformer<>());
    }
}
