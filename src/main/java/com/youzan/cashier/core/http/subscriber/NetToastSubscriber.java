package com.youzan.cashier.core.http.subscriber;

import android.content.Context;
import android.widget.Toast;

import com.youzan.mobile.zannet.exception.NetException;
import com.youzan.mobile.zannet.subscriber.NetSilentSubscriber;

/**
 * Shows no progress; toasts the error message when built with shouldToast (callers pass
 * NetErrorToastUtil.shouldToast() so that repeated failures toast once). Toasts on the thread the
 * error arrives on: the NetTransformers deliver on the main thread.
 */
public class NetToastSubscriber<T> extends NetSilentSubscriber<T> {

    private final Context context;
    private final boolean shouldToast;

    /**
     * context may be null; onNetError then skips the toast and still runs the base handling.
     */
    public NetToastSubscriber(Context context, boolean shouldToast) {
        this.context = context;
        this.shouldToast = shouldToast;
    }

    @Override
    public void onNetError(NetException e) {
        // A missing context or message skips only the toast. The error still reaches super below.
        if (shouldToast && context != null && e.getMessage() != null) {
            Toast.makeText(context, e.getMessage(), Toast.LENGTH_SHORT).show();
        }
        // This runs whether or not a toast was shown, so the base error handling never depends on
        // shouldToast.
        super.onNetError(e);
    }
}
