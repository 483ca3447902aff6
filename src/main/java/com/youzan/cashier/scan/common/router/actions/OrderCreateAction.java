/*
 * Maps the router path SCHEME + "order/create" to //home/main rather than a page of its own, and
 * passes the dispatcher's OnRouteListener on to AbsAction.
 */
package com.youzan.cashier.scan.common.router.actions;

import android.content.Context;

import com.youzan.cashier.scan.common.router.RouterDispatcher;

/** An order code: the cashier home to take the order. */
public class OrderCreateAction extends AbsAction {

    public OrderCreateAction(Context context, RouterDispatcher.OnRouteListener listener) {
        super(context, listener);
    }

    @Override
    public String getRouterPath() {
        return SCHEME + "order/create";
    }

    @Override
    protected String getTargetPath() {
        return "//home/main";
    }
}
