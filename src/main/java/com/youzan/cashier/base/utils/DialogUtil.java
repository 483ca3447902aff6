/*
 * All but the list dialog start from the private builder, which sets cancelability, title and the
 * positive and negative buttons. The createDialog overloads then add a message, a neutral button
 * or a caller's view. The show variants wrap one of those with the private show. Many public names
 * are aliases that forward unchanged, so any of them behaves like the method it calls.
 */
package com.youzan.cashier.base.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;

import java.util.List;

/**
 * Alert dialogs. create and build methods return the dialog unshown; show methods show it and
 * return it. An empty title or button text leaves that part out; a null listener just closes.
 */
public class DialogUtil {

    private DialogUtil() {
    }

    /**
     * Forwards with a null neutral text and listener, so the neutral overload skips that button.
     */
    public static AlertDialog createDialog(Context context, String title, CharSequence message,
                                           String positive, String negative,
                                           DialogInterface.OnClickListener positiveListener,
                                           DialogInterface.OnClickListener negativeListener,
                                           boolean cancelable) {
        return createDialog(context, title, message, positive, null, negative,
                positiveListener, null, negativeListener, cancelable);
    }

    /** With a middle (neutral) button as well. */
    public static AlertDialog createDialog(Context context, String title, CharSequence message,
                                           String positive, String neutral, String negative,
                                           DialogInterface.OnClickListener positiveListener,
                                           DialogInterface.OnClickListener neutralListener,
                                           DialogInterface.OnClickListener negativeListener,
                                           boolean cancelable) {
        // The builder has already set title, positive, negative and cancelability; message and
        // neutral are added only when their text is non-empty.
        AlertDialog.Builder builder = builder(context, title, positive, negative,
                positiveListener, negativeListener, cancelable);
        // TextUtils.isEmpty treats null and "" alike, so either gives a dialog without a message
        // area.
        if (!TextUtils.isEmpty(message)) {
            builder.setMessage(message);
        }
        // A neutral listener is ignored when its text is empty, because no button is made for it.
        if (!TextUtils.isEmpty(neutral)) {
            builder.setNeutralButton(neutral, neutralListener);
        }
        return builder.create();
    }

    /** A dialog around a view of the caller's. */
    public static AlertDialog createDialog(Context context, View view, String title,
                                           String positive, String negative,
                                           DialogInterface.OnClickListener positiveListener,
                                           DialogInterface.OnClickListener negativeListener,
                                           boolean cancelable) {
        // The caller's view goes in the content area, under the builder's title and above its
        // buttons.
        return builder(context, title, positive, negative, positiveListener, negativeListener, cancelable)
                .setView(view)
                .create();
    }

    /** Just the view, no title or buttons. */
    public static AlertDialog createDialog(Context context, View view, boolean cancelable) {
        // All nulls make the builder skip the title and both buttons, so only the view shows;
        // cancelable still decides whether back or a touch outside closes it.
        return createDialog(context, view, null, null, null, null, null, cancelable);
    }

    /**
     * Same as the view createDialog overload.
     */
    public static AlertDialog buildCustomDialog(Context context, View view, String title,
                                                String positive, String negative,
                                                DialogInterface.OnClickListener positiveListener,
                                                DialogInterface.OnClickListener negativeListener,
                                                boolean cancelable) {
        return createDialog(context, view, title, positive, negative, positiveListener, negativeListener, cancelable);
    }

    /** A message with one button. */
    public static AlertDialog createMessageDialog(Context context, CharSequence message, String button,
                                                  DialogInterface.OnClickListener listener) {
        // No title and no negative button; the single button is the positive one, and the dialog
        // is always cancelable.
        return createDialog(context, (String) null, message, button, null, listener, null, true);
    }

    public static AlertDialog showDialog(Context context, String title, CharSequence message,
                                         String positive, String negative,
                                         DialogInterface.OnClickListener positiveListener,
                                         DialogInterface.OnClickListener negativeListener,
                                         boolean cancelable) {
        // Builds with createDialog, then shows the result.
        return show(createDialog(context, title, message, positive, negative,
                positiveListener, negativeListener, cancelable));
    }

    public static AlertDialog show(Context context, String title, CharSequence message,
                                   String positive, String negative,
                                   DialogInterface.OnClickListener positiveListener,
                                   DialogInterface.OnClickListener negativeListener,
                                   boolean cancelable) {
        // Same as showDialog.
        return showDialog(context, title, message, positive, negative, positiveListener, negativeListener, cancelable);
    }

    public static AlertDialog showConfirmDialog(Context context, String title, CharSequence message,
                                                String positive, String negative,
                                                DialogInterface.OnClickListener positiveListener,
                                                DialogInterface.OnClickListener negativeListener,
                                                boolean cancelable) {
        // Same as showDialog.
        return showDialog(context, title, message, positive, negative, positiveListener, negativeListener, cancelable);
    }

    public static AlertDialog showAlert(Context context, CharSequence message, String button,
                                        DialogInterface.OnClickListener listener) {
        // Built by createMessageDialog, so it has no title and can be cancelled.
        return show(createMessageDialog(context, message, button, listener));
    }

    public static AlertDialog showTipDialog(Context context, CharSequence message, String button,
                                            DialogInterface.OnClickListener listener) {
        // Same as showAlert.
        return showAlert(context, message, button, listener);
    }

    /** A list to pick from; the listener gets the index picked. */
    public static AlertDialog showListDialog(Context context, String title, List<String> items,
                                             DialogInterface.OnClickListener listener) {
        // items must not be null; it is copied into a CharSequence array whose positions are the
        // index passed to the listener as which. No buttons are added, and the builder's default
        // cancelability stays.
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setItems(items.toArray(new CharSequence[0]), listener);
        // An empty or null title leaves the title bar out.
        if (!TextUtils.isEmpty(title)) {
            builder.setTitle(title);
        }
        return show(builder.create());
    }

    /**
     * Shared by the non-list dialogs; setCancelable is applied first so it holds however the other
     * parts are chosen.
     */
    private static AlertDialog.Builder builder(Context context, String title, String positive, String negative,
                                               DialogInterface.OnClickListener positiveListener,
                                               DialogInterface.OnClickListener negativeListener,
                                               boolean cancelable) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context).setCancelable(cancelable);
        if (!TextUtils.isEmpty(title)) {
            builder.setTitle(title);
        }
        // A listener without button text is dropped along with its button.
        if (!TextUtils.isEmpty(positive)) {
            builder.setPositiveButton(positive, positiveListener);
        }
        if (!TextUtils.isEmpty(negative)) {
            builder.setNegativeButton(negative, negativeListener);
        }
        return builder;
    }

    /**
     * Returns the same dialog so a caller can dismiss it later.
     */
    private static AlertDialog show(AlertDialog dialog) {
        dialog.show();
        return dialog;
    }
}
