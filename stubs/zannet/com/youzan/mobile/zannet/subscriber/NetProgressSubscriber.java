// Stand-in for zannet's NetProgressSubscriber (the maker's network library, not served): shows a
// progress dialog on the given Activity while the call runs (cancelling it drops the call) and
// toasts the error message unless told not to.
package com.youzan.mobile.zannet.subscriber;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.Toast;

import com.youzan.mobile.zannet.exception.NetException;

import rx.functions.Action0;
import rx.subscriptions.Subscriptions;

public class NetProgressSubscriber<T> extends NetBaseSubscriber<T> {

    private final Context context;
    private final boolean showErrorToast;
    private ProgressDialog dialog;

    public NetProgressSubscriber(Context context) {
        this(context, true);
    }

    public NetProgressSubscriber(Context context, boolean showErrorToast) {
        this.context = context;
        this.showErrorToast = showErrorToast;
    }

    @Override
    public void onStart() {
        add(Subscriptions.create(new Action0() {
            @Override
            public void call() {
                finish();
            }
        }));
        runOnMain(new Runnable() {
            @Override
            public void run() {
                if (isUnsubscribed() || !(context instanceof Activity) || ((Activity) context).isFinishing()) {
                    return;
                }
                dialog = new ProgressDialog(context);
                dialog.setMessage("加载中…");
                dialog.setCancelable(true);
                dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface d) {
                        unsubscribe();
                    }
                });
                dialog.show();
            }
        });
    }

    @Override
    void finish() {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                if (dialog != null) {
                    if (dialog.isShowing()) {
                        dialog.dismiss();
                    }
                    dialog = null;
                }
            }
        });
    }

    @Override
    void showError(final NetException e) {
        if (!showErrorToast || context == null || e.getMessage() == null) {
            return;
        }
        runOnMain(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context, e.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }
}
