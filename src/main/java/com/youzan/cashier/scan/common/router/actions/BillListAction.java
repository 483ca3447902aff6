package com.youzan.cashier.scan.common.router.actions;

import android.content.Context;


/** A bill code: the bill list. */
public class BillListAction extends AbsAction {

    /**
     * There is no listener, so dispatch reports no result.
     */
    public BillListAction(Context context) {
        super(context);
    }

    @Override
    public String getRouterPath() {
        return SCHEME + "bill/list";
    }

    @Override
    protected String getTargetPath() {
        return "//bill/list";
    }
}
