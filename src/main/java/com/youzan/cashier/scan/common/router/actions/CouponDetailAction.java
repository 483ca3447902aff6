package com.youzan.cashier.scan.common.router.actions;

import android.content.Context;

import com.youzan.cashier.scan.common.router.RouterDispatcher;

/** A member coupon's code: the coupon to verify. */
public class CouponDetailAction extends AbsAction {

    /**
     * If not null, the listener hears whether navigation opened the page.
     */
    public CouponDetailAction(Context context, RouterDispatcher.OnRouteListener listener) {
        super(context, listener);
    }

    @Override
    public String getRouterPath() {
        return SCHEME + "coupon/detail";
    }

    @Override
    protected String getTargetPath() {
        return "//scrm/coupon/detail";
    }
}
