package com.youzan.cashier.bill.common;

import com.youzan.cashier.bill.common.service.GrantAuthTask;

import rx.Observable;

/** Bill services the other modules reach through call routes (see CallRoutermodule_bill). */
public class RemoteApi {

    /**
     * Grants a refund on another device: json names the code it shows (the authCode of its auth QR
     * code) and the manager's account and password. Emits true once granted.
     */
    public static Observable<Boolean> grantAuth(String json) {
        // Makes a new GrantAuthTask for every call; no task is reused between grants.
        return new GrantAuthTask().grantAuth(json);
    }
}
