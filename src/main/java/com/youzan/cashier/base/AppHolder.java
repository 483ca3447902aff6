/*
 * Keeps one process-wide Context in a static singleton and answers resource, version and
 * screen-size questions from it. init stores the context, and every other method goes through
 * getContext, which throws until init has run.
 */
package com.youzan.cashier.base;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;

/**
 * Holds the application context for code that has none at hand. The Application calls
 * init(this) first thing in its onCreate.
 */
public class AppHolder {

    private static final AppHolder INSTANCE = new AppHolder();

    private Context context;

    private AppHolder() {
    }

    public static AppHolder getInstance() {
        return INSTANCE;
    }

    public static void init(Context context) {
        // Falls back to the given context itself when getApplicationContext() returns null.
        INSTANCE.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public Context getContext() {
        if (context == null) {
            throw new IllegalStateException("AppHolder.init(context) has not been called");
        }
        return context;
    }

    public String getString(int resId) {
        return getContext().getString(resId);
    }

    public String getVersionName() {
        PackageInfo info = packageInfo();
        // An empty string when the package info or its versionName cannot be read.
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    public int getVersionCode() {
        PackageInfo info = packageInfo();
        // 0 when the package info cannot be read.
        return info == null ? 0 : info.versionCode;
    }

    /** A tablet: the smallest screen side is at least 600dp. */
    public boolean isPad() {
        // For example, a tablet whose smallest side is 800dp returns true, and a phone at 360dp
        // returns false.
        return getContext().getResources().getConfiguration().smallestScreenWidthDp >= 600;
    }

    /** An extra-large screen (10 inch class and up). */
    public boolean isLargeScreen() {
        int size = getContext().getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK;
        // The mask keeps only the size bits of screenLayout; XLARGE is the largest size constant,
        // so this holds only for xlarge screens.
        return size >= Configuration.SCREENLAYOUT_SIZE_XLARGE;
    }

    private PackageInfo packageInfo() {
        try {
            return getContext().getPackageManager().getPackageInfo(getContext().getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
