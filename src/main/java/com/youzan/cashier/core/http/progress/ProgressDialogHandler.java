/*
 * Keeps one ProgressDialog per handler, built on the first show and reused afterwards, so its
 * message and cancelability are fixed at that moment. Subclasses swap the text through getMessage
 * and the cancel reaction through onCancelled, as ScanPayProgressHandler does with a null
 * listener.
 */
package com.youzan.cashier.core.http.progress;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * One progress dialog on an Activity, shown and dismissed on demand (main thread). When
 * cancelable, cancelling it tells the listener (which may be null).
 */
public class ProgressDialogHandler {

    protected final Context context;
    private final ProgressCancelListener cancelListener;
    private final boolean cancelable;
    private ProgressDialog dialog;

    public ProgressDialogHandler(Context context, ProgressCancelListener cancelListener, boolean cancelable) {
        this.context = context;
        this.cancelListener = cancelListener;
        this.cancelable = cancelable;
    }

    public void showProgressDialog() {
        // A finishing Activity can no longer host a new window, so nothing is built or shown then.
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return;
        }
        if (dialog == null) {
            dialog = new ProgressDialog(context);
            dialog.setMessage(getMessage());
            dialog.setCancelable(cancelable);
            // Fires on a user cancel, which setCancelable allows only when cancelable is true;
            // dismissProgressDialog does not reach it.
            dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface d) {
                    onCancelled();
                }
            });
        }
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    public void dismissProgressDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    protected void onCancelled() {
        if (cancelListener != null) {
            cancelListener.onCancelProgress();
        }
    }

    protected String getMessage() {
        return "请稍候…";
    }
}
