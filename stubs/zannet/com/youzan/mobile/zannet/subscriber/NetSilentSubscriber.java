// Stand-in for zannet's NetSilentSubscriber (the maker's network library, not served): shows
// nothing on error; the error only goes to the log (unless turned off) and to the hooks.
package com.youzan.mobile.zannet.subscriber;

import android.util.Log;

import com.youzan.mobile.zannet.exception.NetException;

public class NetSilentSubscriber<T> extends NetBaseSubscriber<T> {

    private final boolean logError;

    public NetSilentSubscriber() {
        this(true);
    }

    public NetSilentSubscriber(boolean logError) {
        this.logError = logError;
    }

    @Override
    void showError(NetException e) {
        if (logError) {
            Log.w("NetSilentSubscriber", "error " + e.code + ": " + e.getMessage());
        }
    }
}
