package com.youzan.cashier.push.common;

import android.content.Context;
import android.content.Intent;

import com.youzan.cashier.core.component.TradeLimitAmountDialog;
import com.youzan.cashier.core.http.entity.PushEntity;

/** The shop's trade quota is reached: the quota notice opens over the app, or a notification when it is behind. */
public class LimitAmountHandler extends DefaultPushHandler {

    @Override
    public void handle(Context context, PushEntity entity, boolean isForeground) {
        // In the background it behaves exactly like the default handler: a notification that opens
        // the app.
        if (!isForeground) {
            super.handle(context, entity, false);
            return;
        }
        Intent intent = new Intent(context, TradeLimitAmountDialog.class);
        intent.putExtra("pushentity", entity);
        // Started from a non-activity context, so the dialog activity needs a new task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
