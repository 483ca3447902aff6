package com.youzan.cashier.core.util;

import com.youzan.cashier.core.data.BaseSharedPreferences;

/**
 * App-level switches for functions a build or shop may turn off; each is on unless the
 * preference "app_disable_<function>" is set true.
 */
public final class AppDisableFunction {

    private AppDisableFunction() {
    }

    public static boolean isWithdrawEnabled() {
        // The default is false, so withdraw stays on until the preference is written as true.
        return !BaseSharedPreferences.getInstance().getBoolean("app_disable_withdraw", false);
    }
}
