package com.youzan.cashier.scan.common.router.actions;

import android.content.Context;

import com.youzan.cashier.scan.common.router.RouterDispatcher;

/** An order's code ("orderNo"): the bills, with that bill's detail open. */
public class BillDetailAction extends AbsAction {

    public BillDetailAction(Context context, RouterDispatcher.OnRouteListener listener) {
        super(context, listener);
    }

    @Override
    public String getRouterPath() {
        return SCHEME + "bill/detail";
    }

    @Override
    protected String getTargetPath() {
        return "//bill/list";
    }
}
