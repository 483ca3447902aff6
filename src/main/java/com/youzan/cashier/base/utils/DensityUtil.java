package com.youzan.cashier.base.utils;

import android.content.Context;

/** dp to pixels for the screen density of the context, rounded to the nearest pixel. */
public class DensityUtil {

    private DensityUtil() {
    }

    public static int dp2px(Context context, double dp) {
        // Adding 0.5 and truncating rounds to the nearest pixel for positive dp. For example, 3 dp
        // at density 1.5 is 4.5 + 0.5, which gives 5.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5);
    }

    public static int dip2px(Context context, double dp) {
        // Same as dp2px.
        return dp2px(context, dp);
    }

    public static int dpToPx(Context context, double dp) {
        return dp2px(context, dp);
    }
}
