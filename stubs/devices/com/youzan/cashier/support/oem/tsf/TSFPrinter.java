// Stand-in for the TSF cloud printer model (see TSFBasePrinter).
package com.youzan.cashier.support.oem.tsf;

import android.text.TextUtils;

public class TSFPrinter extends TSFBasePrinter {

    private TSFPrinter(String deviceNo, String key) {
        super(deviceNo, key);
    }

    @Override
    public String getName() {
        return "365 " + getId();
    }

    /** The printer with this number and key; null when either is missing (nothing to bind). */
    public static TSFBasePrinter create(String deviceNo, String key) {
        if (TextUtils.isEmpty(deviceNo) || TextUtils.isEmpty(key)) {
            return null;
        }
        return new TSFPrinter(deviceNo.trim(), key.trim());
    }
}
