package com.youzan.cashier.scan.common.router.actions;

import android.content.Context;

import com.youzan.cashier.scan.common.router.RouterDispatcher;

/** A goods code: creating the goods. */
public class GoodsCreateAction extends AbsAction {

    /**
     * If not null, the listener is told whether the goods page was opened.
     */
    public GoodsCreateAction(Context context, RouterDispatcher.OnRouteListener listener) {
        super(context, listener);
    }

    @Override
    public String getRouterPath() {
        return SCHEME + "goods/create";
    }

    @Override
    protected String getTargetPath() {
        return "//goods/create";
    }
}
