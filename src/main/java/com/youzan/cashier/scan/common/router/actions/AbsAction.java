package com.youzan.cashier.scan.common.router.actions;

import android.content.Context;

import com.youzan.cashier.scan.common.router.RouterDispatcher;
import com.youzan.router.Navigator;

/**
 * One kind of scanned code: a code that starts with getRouterPath() ("cashier://bill/list?..." as
 * the app's own QR codes read) opens the page getTargetPath() with the code's query as extras.
 */
public abstract class AbsAction {
    /**
     * Every app code begins with this scheme; only WebAction matches on something else.
     */
    public static final String SCHEME = "cashier://";

    protected final Context context;
    protected final RouterDispatcher.OnRouteListener listener;

    protected AbsAction(Context context) {
        this(context, null);
    }

    protected AbsAction(Context context, RouterDispatcher.OnRouteListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public abstract String getRouterPath();

    /** The app route opened, e.g. "//bill/list". */
    protected abstract String getTargetPath();

    public void dispatch(String command) {
        String rest = command.substring(getRouterPath().length());
        boolean opened = new Navigator.Builder(context).build().navigate(getTargetPath() + rest);
        // The listener is optional; when set, it is told whether a page was opened.
        if (listener != null) {
            listener.onRouteFinished(opened);
        }
    }
}
