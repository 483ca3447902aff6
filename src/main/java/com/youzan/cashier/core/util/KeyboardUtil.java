/*
 * Static helpers that fetch the InputMethodManager from the view's context and show or hide the
 * soft keyboard for that view.
 */
package com.youzan.cashier.core.util;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/** Shows and hides the soft keyboard for a view. */
public class KeyboardUtil {

    private KeyboardUtil() {
    }

    public static void showKeyboard(View view) {
        // The keyboard is shown for the focused view, so focus is taken first.
        view.requestFocus();
        imm(view).showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
    }

    public static void hideKeyboard(View view) {
        // Hiding goes through the view's window token, so the view needs to be attached to a
        // window.
        imm(view).hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    private static InputMethodManager imm(View view) {
        return (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
    }
}
