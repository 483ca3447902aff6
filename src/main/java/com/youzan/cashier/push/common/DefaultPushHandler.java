package com.youzan.cashier.push.common;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.youzan.cashier.core.http.entity.PushEntity;
import com.youzan.cashier.core.logic.IPushHandler;
import com.youzan.cashier.core.widget.notification.HeadsUp;
import com.youzan.cashier.core.widget.notification.HeadsUpManager;
import com.youzan.cashier.message.R;

/**
 * Any other push message: shown as a heads-up while the app is in front, as a notification that
 * opens the app otherwise; it also marks the message icon as unread.
 */
public class DefaultPushHandler implements IPushHandler {

    @Override
    public void handle(Context context, PushEntity entity, boolean isForeground) {
        // A message with neither title nor content is dropped: no heads-up, no notification.
        if (TextUtils.isEmpty(entity.title) && TextUtils.isEmpty(entity.content)) {
            return;
        }
        HeadsUp.Builder builder = new HeadsUp.Builder(context)
                .setContentTitle(entity.title)
                .setContentText(entity.content)
                .setSmallIcon(R.mipmap.ic_cashier_launcher);
        if (isForeground) {
            // The id is the second within the current hour, 0..3599. E.g. 1234567 ms past the hour
            // gives 1234. Ids repeat each hour, and two heads-ups in one second share one.
            HeadsUpManager.getInstance(context).showHeadsUp((int) (System.currentTimeMillis() % 3600000 / 1000), builder.build());
        } else {
            builder.setContentIntent(createContentIntent(context));
            HeadsUpManager.getInstance(context).showNotification(builder.build());
        }
    }

    @Override
    public boolean shouldPostMessage() {
        return true;
    }

    /** Opens the app (its launcher) when the notification is tapped. */
    protected PendingIntent createContentIntent(Context context) {
        // Null when the package has no launcher entry; then a MAIN/LAUNCHER intent for this
        // package is built by hand.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (intent == null) {
            intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(context.getPackageName());
        }
        // The intent is started outside any activity, so it needs a new task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Request code 0 means one PendingIntent is reused and updated. FLAG_IMMUTABLE is required
        // for targets on Android 12 and later.
        return PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }
}
