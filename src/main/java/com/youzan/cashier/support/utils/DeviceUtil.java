package com.youzan.cashier.support.utils;

import android.os.Build;

import java.util.Locale;

/** Facts about the cashier hardware. */
public class DeviceUtil {

    /** Makers of cashier terminals with built-in printer and reader. */
    private static final String[] POS_MAKERS = {"sunmi", "wizarpos", "landi", "pax", "newland", "ingenico", "verifone"};

    private DeviceUtil() {
    }

    /** A dedicated POS terminal (not a plain tablet), known by its maker. */
    public static boolean isPosDevice() {
        String maker = (Build.MANUFACTURER + " " + Build.BRAND).toLowerCase(Locale.US);
        for (String pos : POS_MAKERS) {
            if (maker.contains(pos)) {
                return true;
            }
        }
        return false;
    }
}
