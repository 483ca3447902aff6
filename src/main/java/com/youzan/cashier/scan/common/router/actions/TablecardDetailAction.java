/*
 * Maps SCHEME + "deskcard/detail" to the //deskcard/detail page; like the refund actions, it is
 * built without a route listener.
 */
package com.youzan.cashier.scan.common.router.actions;

import android.content.Context;


/** A table card's code: its detail. */
public class TablecardDetailAction extends AbsAction {

    public TablecardDetailAction(Context context) {
        super(context);
    }

    @Override
    public String getRouterPath() {
        return SCHEME + "deskcard/detail";
    }

    @Override
    protected String getTargetPath() {
        return "//deskcard/detail";
    }
}
