/*
 * Turns HeadsUp objects into system notifications and posts them through NotificationManager, with
 * one manager kept per application context. showHeadsUp posts under a caller-chosen id on a
 * high-importance channel, and showNotification posts on a default-importance channel with ids
 * this manager counts up; dismissAll cancels all of the app's notifications. On API 26 and up,
 * build creates a channel the first time a channel id is used; below that it sets a priority
 * instead.
 */
package com.youzan.cashier.core.widget.notification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.media.AudioAttributes;
import android.os.Build;

/**
 * Shows notices through the system notification manager: a heads-up (shown at once over the app,
 * high importance) while the app is in front, a plain notification otherwise.
 */
public class HeadsUpManager {
    private static final String CHANNEL_HEADS_UP = "cashier_heads_up";
    private static final String CHANNEL_NOTICE = "cashier_notice";
    /**
     * Shared through getInstance, which replaces it whenever the application context differs.
     */
    private static HeadsUpManager instance;

    private final Context context;
    private final NotificationManager manager;
    /**
     * Ids for showNotification, starting at 1 and rising by one each call; a new instance starts
     * again at 1.
     */
    private int nextId = 1;

    private HeadsUpManager(Context context) {
        this.context = context.getApplicationContext();
        manager = (NotificationManager) this.context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /**
     * synchronized so two threads cannot both find no instance and each make one.
     */
    public static synchronized HeadsUpManager getInstance(Context context) {
        // A new application (a new test) gets a new manager.
        if (instance == null || instance.context != context.getApplicationContext()) {
            instance = new HeadsUpManager(context);
        }
        return instance;
    }

    public void showHeadsUp(int id, HeadsUp headsUp) {
        // Reusing an id replaces the notice shown under it. This call posts without a tag, so its
        // ids never clash with those of showNotification, which posts with one.
        manager.notify(id, build(headsUp, CHANNEL_HEADS_UP, NotificationManager.IMPORTANCE_HIGH));
    }

    /** Takes away every heads-up and notification shown. */
    public void dismissAll() {
        manager.cancelAll();
    }

    public void showNotification(HeadsUp headsUp) {
        // The channel name serves as the tag, and nextId++ gives each call a new id, e.g. 1, 2, 3,
        // so notices pile up rather than replace each other.
        manager.notify(CHANNEL_NOTICE, nextId++, build(headsUp, CHANNEL_NOTICE, NotificationManager.IMPORTANCE_DEFAULT));
    }

    private Notification build(HeadsUp headsUp, String channel, int importance) {
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= 26) {
            // One channel per sound, as a channel's sound is fixed once made.
            String channelId = headsUp.sound == null ? channel : channel + "_" + headsUp.sound.getLastPathSegment();
            // An existing channel is reused as it is, so importance, sound and vibration apply
            // only when it is first made: a later notice with the same channel id but another
            // vibration pattern keeps the first one's settings.
            if (manager.getNotificationChannel(channelId) == null) {
                NotificationChannel nc = new NotificationChannel(channelId, channelId, importance);
                if (headsUp.sound != null) {
                    nc.setSound(headsUp.sound, new AudioAttributes.Builder()
                            .setUsage(AudioAttributes.USAGE_NOTIFICATION).build());
                }
                nc.enableVibration(headsUp.vibrate != null);
                nc.setVibrationPattern(headsUp.vibrate);
                manager.createNotificationChannel(nc);
            }
            builder = new Notification.Builder(context, channelId);
        } else {
            // Without channels, importance maps to priority: IMPORTANCE_HIGH and above become
            // PRIORITY_HIGH, anything else PRIORITY_DEFAULT.
            builder = new Notification.Builder(context)
                    .setPriority(importance >= NotificationManager.IMPORTANCE_HIGH
                            ? Notification.PRIORITY_HIGH : Notification.PRIORITY_DEFAULT);
        }
        builder.setContentTitle(headsUp.title)
                .setContentText(headsUp.text)
                .setSmallIcon(headsUp.smallIcon != 0 ? headsUp.smallIcon : context.getApplicationInfo().icon)
                .setDefaults(headsUp.defaults)
                .setAutoCancel(true);
        // Vibration, sound and the tap intent are set only when given; null values are skipped
        // rather than passed on.
        if (headsUp.vibrate != null) {
            builder.setVibrate(headsUp.vibrate);
        }
        if (headsUp.sound != null) {
            builder.setSound(headsUp.sound);
        }
        if (headsUp.contentIntent != null) {
            builder.setContentIntent(headsUp.contentIntent);
        }
        return builder.build();
    }
}
