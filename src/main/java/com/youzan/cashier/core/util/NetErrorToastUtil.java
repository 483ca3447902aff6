package com.youzan.cashier.core.util;

import com.youzan.mobile.zannet.exception.NetException;

/**
 * Keeps repeated failures of a screen's loads (refresh, paging, polling) from toasting again and
 * again: after an error is recorded the "should toast" answer is false until a success resets
 * it. Callers pass the answer to their subscriber, which does the toasting or alerting.
 * getInstance() is one shared helper; newInstance() and create() give a helper of one's own.
 * The tree names the same members differently in different files; each name is kept.
 */
public class NetErrorToastUtil {

    /**
     * One shared instance, so an error recorded by one screen silences every user of getInstance()
     * until reset.
     */
    private static final NetErrorToastUtil SHARED = new NetErrorToastUtil();

    /**
     * volatile, so an error recorded on one thread is seen by shouldToast on another.
     */
    private volatile NetException lastError;

    public static NetErrorToastUtil getInstance() {
        return SHARED;
    }

    public static NetErrorToastUtil newInstance() {
        return new NetErrorToastUtil();
    }

    public static NetErrorToastUtil create() {
        return new NetErrorToastUtil();
    }

    public boolean shouldToast() {
        // True before any error and after reset. It is false from the first recorded error on,
        // however many follow.
        return lastError == null;
    }

    public boolean canShowToast() {
        return shouldToast();
    }

    /** For NetAlertSubscriber: whether to alert. */
    public boolean getAlertConfig() {
        return shouldToast();
    }

    public void recordError(NetException e) {
        lastError = e;
    }

    /**
     * Only records the error. The subscriber does the toasting.
     */
    public void handle(NetException e) {
        recordError(e);
    }

    public void handleError(NetException e) {
        recordError(e);
    }

    public void showError(NetException e) {
        recordError(e);
    }

    public void onError(NetException e) {
        recordError(e);
    }

    public void reset() {
        lastError = null;
    }

    public void clearError() {
        reset();
    }
}
