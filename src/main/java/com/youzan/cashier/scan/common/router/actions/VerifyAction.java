/*
 * Maps SCHEME + "verify" to the //verification/verify page, and passes the dispatcher's
 * OnRouteListener on to AbsAction, unlike the refund and table card actions.
 */
package com.youzan.cashier.scan.common.router.actions;

import android.content.Context;

import com.youzan.cashier.scan.common.router.RouterDispatcher;

/** A verification code: verifying it. */
public class VerifyAction extends AbsAction {

    public VerifyAction(Context context, RouterDispatcher.OnRouteListener listener) {
        super(context, listener);
    }

    @Override
    public String getRouterPath() {
        return SCHEME + "verify";
    }

    @Override
    protected String getTargetPath() {
        return "//verification/verify";
    }
}
