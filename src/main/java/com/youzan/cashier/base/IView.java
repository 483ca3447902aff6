package com.youzan.cashier.base;

import android.content.Context;

/**
 * The view side of a presenter contract; the *Contract files extend it with their own callbacks.
 * Presenters build their dialogs and toasts on getContext(), and tell the view when a load starts
 * or stops; a view that shows no loading state ignores that.
 */
public interface IView {
    Context getContext();

    /**
     * Empty by default, so views without a loading state need not override it.
     */
    default void showLoading(boolean show) {
    }
}
