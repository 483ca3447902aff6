// Stand-in for zannet's NetAlertSubscriber (the maker's network library, not served): shows the
// error message in an alert dialog on the given Activity (a toast when the context is no
// Activity), unless told not to.
package com.youzan.mobile.zannet.subscriber;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.widget.Toast;

import com.youzan.mobile.zannet.exception.NetException;

public class NetAlertSubscriber<T> extends NetBaseSubscriber<T> {

    private final Context context;
    private final boolean showAlert;

    public NetAlertSubscriber(Context context) {
        this(context, true);
    }

    public NetAlertSubscriber(Context context, boolean showAlert) {
        this.context = context;
        this.showAlert = showAlert;
    }

    @Override
    void showError(final NetException e) {
        if (!showAlert || context == null) {
            return;
        }
        runOnMain(new Runnable() {
            @Override
            public void run() {
                if (context instanceof Activity) {
                    if (!((Activity) context).isFinishing()) {
                        new AlertDialog.Builder(context).setMessage(e.getMessage())
                                .setPositiveButton(android.R.string.ok, null).show();
                    }
                } else if (e.getMessage() != null) {
                    Toast.makeText(context, e.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}
