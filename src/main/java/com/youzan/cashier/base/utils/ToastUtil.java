/*
 * Toasts go through the context held by AppHolder, so no activity is needed; the resource
 * overloads resolve the text first and pass the same empty check.
 */
package com.youzan.cashier.base.utils;

import android.text.TextUtils;
import android.widget.Toast;

import com.youzan.cashier.base.AppHolder;

/** Short toasts on the application context; an empty text shows nothing. */
public class ToastUtil {

    private ToastUtil() {
    }

    public static void show(CharSequence text) {
        if (!TextUtils.isEmpty(text)) {
            Toast.makeText(AppHolder.getInstance().getContext(), text, Toast.LENGTH_SHORT).show();
        }
    }

    public static void show(int resId) {
        // getText keeps any styling in the resource text.
        show(AppHolder.getInstance().getContext().getText(resId));
    }

    public static void showRes(int resId) {
        show(resId);
    }
}
