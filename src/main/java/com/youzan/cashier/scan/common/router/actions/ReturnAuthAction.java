/*
 * Maps SCHEME + "refund/auth" to //refund/refund, the same target ReturnDetailAction uses, so both
 * codes end on one refund page.
 */
package com.youzan.cashier.scan.common.router.actions;

import android.content.Context;


/** A refund authorisation code: the refund screen. */
public class ReturnAuthAction extends AbsAction {

    public ReturnAuthAction(Context context) {
        super(context);
    }

    @Override
    public String getRouterPath() {
        return SCHEME + "refund/auth";
    }

    @Override
    protected String getTargetPath() {
        return "//refund/refund";
    }
}
