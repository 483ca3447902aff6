/*
 * Maps SCHEME + "refund/detail" to //refund/refund, the target it shares with ReturnAuthAction;
 * this action takes no route listener.
 */
package com.youzan.cashier.scan.common.router.actions;

import android.content.Context;


/** A refund's code: the refund screen. */
public class ReturnDetailAction extends AbsAction {

    public ReturnDetailAction(Context context) {
        super(context);
    }

    @Override
    public String getRouterPath() {
        return SCHEME + "refund/detail";
    }

    @Override
    protected String getTargetPath() {
        return "//refund/refund";
    }
}
