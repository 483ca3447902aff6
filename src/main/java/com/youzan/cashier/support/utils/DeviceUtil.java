package com.youzan.cashier.support.utils;

import android.content.Context;
import android.os.Build;

import com.youzan.cashier.support.core.ICashier;
import com.youzan.cashier.support.core.IPrinter;

import java.util.Locale;

/** Facts about the cashier hardware. */
public class DeviceUtil {

    /** Makers of cashier terminals with built-in printer and reader. */
    private static final String[] POS_MAKERS = {"sunmi", "wizarpos", "landi", "pax", "newland", "ingenico", "verifone", "wangpos"};

    private DeviceUtil() {
    }

    /** A dedicated POS terminal (not a plain tablet), known by its maker. */
    public static boolean isPosDevice() {
        // Both fields are checked, lower-cased in a fixed locale so the match does not depend on
        // the device language.
        String maker = (Build.MANUFACTURER + " " + Build.BRAND).toLowerCase(Locale.US);
        for (String pos : POS_MAKERS) {
            // A substring match: a maker's name anywhere in either field is enough.
            if (maker.contains(pos)) {
                return true;
            }
        }
        return false;
    }

    /**
     * The printer built into a POS device. Each maker's printer comes with its SDK, and none is
     * on this host, so there is none.
     */
    public static IPrinter getPrinter(Context context) {
        // Always null here, so callers must cope with having no built-in printer.
        return null;
    }

    /** The cash register built into a POS device; none without its maker's SDK. */
    public static ICashier getCashier(Context context) {
        // Always null as well.
        return null;
    }
}
