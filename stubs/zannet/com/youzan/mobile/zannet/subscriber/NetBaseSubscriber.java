// Part of the stand-in for zannet's subscribers (the maker's network library, not served): the
// shared error path. Any error becomes a NetException and runs the hooks that callers override,
// each calling the next by default: onError(NetException) -> onNetError -> onFailure -> showError,
// which each subscriber kind fills in (log, toast, alert).
package com.youzan.mobile.zannet.subscriber;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.youzan.mobile.zannet.exception.NetException;

import java.io.IOException;

import retrofit2.HttpException;
import rx.Subscriber;

abstract class NetBaseSubscriber<T> extends Subscriber<T> {

    private static Handler mainHandler;

    /** Ignores the value; callers override it. */
    @Override
    public void onNext(T t) {
    }

    @Override
    public void onCompleted() {
        finish();
    }

    @Override
    public void onError(Throwable t) {
        if (!(t instanceof NetException || t instanceof IOException || t instanceof HttpException)) {
            Log.e("zannet", "call failed", t);
        }
        finish();
        onError(NetException.from(t));
    }

    public void onError(NetException e) {
        onNetError(e);
    }

    public void onNetError(NetException e) {
        onFailure(e);
    }

    public void onFailure(NetException e) {
        showError(e);
    }

    abstract void showError(NetException e);

    /** The call is over (done, failed or dropped). */
    void finish() {
    }

    static void runOnMain(Runnable r) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            r.run();
            return;
        }
        synchronized (NetBaseSubscriber.class) {
            if (mainHandler == null) {
                mainHandler = new Handler(Looper.getMainLooper());
            }
        }
        mainHandler.post(r);
    }
}
