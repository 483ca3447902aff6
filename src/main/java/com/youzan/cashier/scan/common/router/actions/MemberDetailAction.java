/*
 * Maps the router path SCHEME + "member/detail" to the //scrm/member/detail page, and passes the
 * dispatcher's OnRouteListener on to AbsAction.
 */
package com.youzan.cashier.scan.common.router.actions;

import android.content.Context;

import com.youzan.cashier.scan.common.router.RouterDispatcher;

/** A member's code: the member's detail. */
public class MemberDetailAction extends AbsAction {

    public MemberDetailAction(Context context, RouterDispatcher.OnRouteListener listener) {
        super(context, listener);
    }

    @Override
    public String getRouterPath() {
        return SCHEME + "member/detail";
    }

    @Override
    protected String getTargetPath() {
        return "//scrm/member/detail";
    }
}
