/*
 * Thin static wrappers over android.util.Log: d and log write at debug level, e and error at error
 * level, info at info level, each under the caller's tag.
 */
package com.youzan.cashier.core.util;

import android.util.Log;

/** App logging; hands on to android.util.Log under the app's tags. */
public final class LogUtil {

    /**
     * Tag for error(Throwable), which gets no tag from the caller.
     */
    private static final String TAG = "cashier";

    private LogUtil() {
    }

    public static void d(String tag, String message) {
        // String.valueOf turns a null message into the text "null", so Log always receives a
        // string.
        Log.d(tag, String.valueOf(message));
    }

    public static void e(String tag, String message) {
        Log.e(tag, String.valueOf(message));
    }

    public static void info(String tag, String message) {
        Log.i(tag, String.valueOf(message));
    }

    public static void log(String tag, String message) {
        Log.d(tag, String.valueOf(message));
    }

    public static void error(String tag, String message) {
        Log.e(tag, String.valueOf(message));
    }

    public static void error(Throwable error) {
        // The throwable goes in as both the message and the third argument, so its stack trace is
        // logged too.
        Log.e(TAG, String.valueOf(error), error);
    }
}
