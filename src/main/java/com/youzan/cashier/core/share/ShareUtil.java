/*
 * Every shareTo method turns its arguments into one text and passes it to send(); SMS instead
 * builds an ACTION_SENDTO intent. Both paths end in start(), so a device with no app able to take
 * the intent does nothing rather than crash.
 */
package com.youzan.cashier.core.share;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

/**
 * Shares text through the installed apps: each target is asked for by its package with a plain
 * ACTION_SEND; when that app is missing the system chooser is shown instead. SMS goes to the
 * messaging app.
 */
public class ShareUtil {

    /**
     * Package names that send() pins the intent to; the timeline share uses the same package as
     * the friend share.
     */
    private static final String WX = "com.tencent.mm";
    private static final String QQ = "com.tencent.mobileqq";
    private static final String QZONE = "com.qzone";
    private static final String WEIBO = "com.sina.weibo";

    private final Activity activity;
    private int shareIcon;

    public ShareUtil(Activity activity) {
        this.activity = activity;
    }

    public void setShareIcon(int shareIcon) {
        this.shareIcon = shareIcon;
    }

    public void shareToWX(String title, String content, String url, String imageUrl) {
        // Content and link become one text, for example join("Sale", "u") gives "Sale u".
        send(WX, title, join(content, url));
    }

    public void shareToWXTimeline(String title, String content, String url, String imageUrl) {
        send(WX, title, join(content, url));
    }

    public void shareToQQ(String title, String content, String url, String imageUrl) {
        send(QQ, title, join(content, url));
    }

    public void shareToQQZone(String title, String content, String url, String imageUrl) {
        send(QZONE, title, join(content, url));
    }

    public void shareToWeibo(String content, String imageUrl) {
        // Weibo gets no subject, so send() adds no EXTRA_SUBJECT.
        send(WEIBO, null, content);
    }

    public void shareToSms(String title, String content, String url) {
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:"));
        // The SMS body is title, content and link joined by single spaces, with empty or null
        // parts left out.
        intent.putExtra("sms_body", join(join(title, content), url));
        start(intent);
    }

    private void send(String targetPackage, String title, String text) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        if (title != null) {
            intent.putExtra(Intent.EXTRA_SUBJECT, title);
        }
        intent.putExtra(Intent.EXTRA_TEXT, text);
        intent.setPackage(targetPackage);
        // No activity in the target package takes a plain-text ACTION_SEND, meaning the app is not
        // installed.
        if (intent.resolveActivity(activity.getPackageManager()) == null) {
            // The package is cleared so the chooser lists every app that can take the text, not
            // only the missing one.
            intent.setPackage(null);
            intent = Intent.createChooser(intent, title);
        }
        start(intent);
    }

    private void start(Intent intent) {
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException ignored) {
            // nothing on this device can share
        }
    }

    /**
     * Joins with one space and skips an empty or null side: ("a", null) gives "a", (null, "u")
     * gives "u", and two nulls give "".
     */
    private static String join(String a, String b) {
        if (a == null || a.isEmpty()) {
            return b == null ? "" : b;
        }
        return b == null || b.isEmpty() ? a : a + " " + b;
    }
}
