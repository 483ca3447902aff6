/*
 * Holds the parts of one notice, filled in through the nested Builder and read by HeadsUpManager
 * when it builds the system notification. The fields are package-private so the manager reads them
 * directly; only title and text have public getters. The constructor is private, so a Builder is
 * the only way to get one, and build returns the very object the Builder filled.
 */
package com.youzan.cashier.core.widget.notification;

import android.app.PendingIntent;
import android.content.Context;
import android.net.Uri;

/** One notice to show: its texts, icon, sound, vibration and the screen a tap opens. */
public class HeadsUp {
    /**
     * Kept for setSoundResId, which needs the package name to form its URI.
     */
    final Context context;
    CharSequence title;
    CharSequence text;
    int smallIcon;
    int defaults;
    /**
     * Null means no pattern; the manager then turns vibration off on a channel it creates.
     */
    long[] vibrate;
    Uri sound;
    PendingIntent contentIntent;

    private HeadsUp(Context context) {
        this.context = context;
    }

    public CharSequence getTitle() {
        return title;
    }

    public CharSequence getText() {
        return text;
    }

    public static class Builder {
        private final HeadsUp headsUp;

        public Builder(Context context) {
            headsUp = new HeadsUp(context);
        }

        public Builder setContentTitle(CharSequence title) {
            headsUp.title = title;
            return this;
        }

        public Builder setContentText(CharSequence text) {
            headsUp.text = text;
            return this;
        }

        public Builder setSmallIcon(int icon) {
            headsUp.smallIcon = icon;
            return this;
        }

        /** Notification.DEFAULT_* flags. */
        public Builder setDefaults(int defaults) {
            headsUp.defaults = defaults;
            return this;
        }

        public Builder setVibrate(long[] pattern) {
            headsUp.vibrate = pattern;
            return this;
        }

        public Builder setSound(Uri sound) {
            headsUp.sound = sound;
            return this;
        }

        /** A sound of this app's raw resources. */
        public Builder setSoundResId(int resId) {
            headsUp.sound = Uri.parse("android.resource://" + headsUp.context.getPackageName() + "/" + resId);
            return this;
        }

        public Builder setContentIntent(PendingIntent intent) {
            headsUp.contentIntent = intent;
            return this;
        }

        public HeadsUp build() {
            // The Builder's single instance is returned, so setters called after build still
            // change that notice.
            return headsUp;
        }
    }
}
