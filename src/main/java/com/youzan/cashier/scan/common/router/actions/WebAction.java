/*
 * Opens scanned web links: its router path is "http", and dispatch bypasses the target page.
 */
package com.youzan.cashier.scan.common.router.actions;

import android.content.Context;

import com.youzan.router.Navigator;

/** A web link: opened in the app's web page. */
public class WebAction extends AbsAction {

    public WebAction(Context context) {
        super(context);
    }

    @Override
    public String getRouterPath() {
        return "http";
    }

    @Override
    protected String getTargetPath() {
        return "";
    }

    @Override
    public void dispatch(String command) {
        // Navigates to the whole command, which is the link itself, through a Navigator built on
        // the action's context.
        new Navigator.Builder(context).build().navigate(command);
    }
}
