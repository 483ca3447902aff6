package com.youzan.cashier.scan.common.router.actions;

import android.content.Context;


/** A printed table card not yet bound: binding it. */
public class TablecardBindAction extends AbsAction {

    public TablecardBindAction(Context context) {
        super(context);
    }

    @Override
    public String getRouterPath() {
        // The path says "deskcard", not "tablecard"; the route keeps that same path.
        return SCHEME + "deskcard/bind";
    }

    @Override
    protected String getTargetPath() {
        return "//deskcard/bind";
    }
}
