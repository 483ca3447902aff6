package com.youzan.cashier.core.http.progress;

/** Told when the user cancels a progress dialog. */
public interface ProgressCancelListener {
    /**
     * Called only when the dialog was cancelable and the user cancelled it.
     */
    void onCancelProgress();
}
