/*
 * Shows a text-entry dialog whose labels, start text and length limit travel in the arguments
 * Bundle, while the listener and input filters are plain fields set after newInstance and before
 * the dialog is built. onCreateDialog inflates the layout, applies the filters or the length
 * limit, fills in the start text, and wires the layout's own cancel and confirm buttons rather
 * than the AlertDialog's. Confirm trims the text and asks the listener whether to close; the
 * cancel button, the back key or a touch outside reach the listener's onCancel. Fields are not
 * restored, so a recreated fragment with no listener dismisses itself in onCreate.
 */
package com.youzan.cashier.base.component;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.InputFilter;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.youzan.cashierhd.R;

/**
 * A dialog with one line of text to enter. Confirm hands the text to the listener and closes only
 * when the listener accepts it; cancel closes and tells the listener.
 */
public class TextInputDialogFragment extends DialogFragment {

    /**
     * Argument keys; each value is read back once, in onCreateDialog.
     */
    private static final String ARG_TITLE = "base_input_title";
    private static final String ARG_HINT = "base_input_hint";
    private static final String ARG_CANCEL = "base_input_cancel";
    private static final String ARG_CONFIRM = "base_input_confirm";
    private static final String ARG_TEXT = "base_input_text";
    private static final String ARG_MAX_LENGTH = "base_input_max_length";

    /**
     * Not saved in the arguments, so it must be set before the dialog shows, and it is gone after
     * recreation.
     */
    private TextInputListener listener;
    /**
     * Read only in onCreateDialog, so setting it after the dialog is built has no effect.
     */
    private InputFilter[] inputFilters;

    public static TextInputDialogFragment newInstance(String title, String hint, String cancel, String confirm) {
        // No start text, and 0 as the length, which means no limit.
        return newInstance(title, hint, cancel, confirm, null, 0);
    }

    public static TextInputDialogFragment newInstance(String title, String hint, String cancel, String confirm,
                                                      int maxLength) {
        return newInstance(title, hint, cancel, confirm, null, maxLength);
    }

    /** text fills the field; maxLength (0 for none) applies when no input filters are set. */
    public static TextInputDialogFragment newInstance(String title, String hint, String cancel, String confirm,
                                                      String text, int maxLength) {
        TextInputDialogFragment fragment = new TextInputDialogFragment();
        Bundle args = new Bundle();
        args.putString(ARG_TITLE, title);
        args.putString(ARG_HINT, hint);
        args.putString(ARG_CANCEL, cancel);
        args.putString(ARG_CONFIRM, confirm);
        args.putString(ARG_TEXT, text);
        // A value of 0 or less turns the length filter off; see the check in onCreateDialog.
        args.putInt(ARG_MAX_LENGTH, maxLength);
        fragment.setArguments(args);
        return fragment;
    }

    public void setTextInputListener(TextInputListener listener) {
        this.listener = listener;
    }

    public void setInputFilters(InputFilter[] filters) {
        this.inputFilters = filters;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The system restores this fragment without its listener; it closes, to be opened anew.
        if (listener == null) {
            dismiss();
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle args = getArguments();
        View view = View.inflate(getActivity(), R.layout.base_dialog_text_input, null);
        ((TextView) view.findViewById(R.id.base_input_title)).setText(args.getString(ARG_TITLE));
        final EditText edit = (EditText) view.findViewById(R.id.base_input_edit);
        edit.setHint(args.getString(ARG_HINT));
        // Given filters replace the length limit rather than add to it: with maxLength 11 and any
        // filters set, 11 is not enforced unless the filters hold their own LengthFilter.
        if (inputFilters != null) {
            edit.setFilters(inputFilters);
        } else if (args.getInt(ARG_MAX_LENGTH) > 0) {
            edit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(args.getInt(ARG_MAX_LENGTH))});
        }
        String text = args.getString(ARG_TEXT);
        if (text != null) {
            edit.setText(text);
            // Moves the cursor after the prefilled text so typing appends to it.
            edit.setSelection(edit.length());
        }
        Button cancel = (Button) view.findViewById(R.id.base_input_cancel);
        cancel.setText(args.getString(ARG_CANCEL));
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // dismiss() does not count as a cancel, so the listener hears of this cancel
                    // only once, here.
                    listener.onCancel();
                }
                dismiss();
            }
        });
        Button confirm = (Button) view.findViewById(R.id.base_input_confirm);
        confirm.setText(args.getString(ARG_CONFIRM));
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text is trimmed first, so "  ab " reaches the listener as "ab". A false
                // answer keeps the dialog open, for example to show an error; with no listener the
                // dialog simply closes.
                if (listener == null || listener.onConfirm(edit.getText().toString().trim())) {
                    dismiss();
                }
            }
        });
        // The layout carries its own buttons, so the builder gets none of its own.
        return new AlertDialog.Builder(getActivity()).setView(view).create();
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // Runs for a back press or a touch outside, not for the buttons, which dismiss instead.
        super.onCancel(dialog);
        if (listener != null) {
            listener.onCancel();
        }
    }

    /** Override either pair of names: onConfirm and onCancel hand on to onInputConfirm and onInputCancel. */
    public interface TextInputListener {
        /** True accepts the text and closes the dialog. */
        default boolean onConfirm(String text) {
            return onInputConfirm(text);
        }

        default void onCancel() {
            onInputCancel();
        }

        /**
         * Accepting by default means a listener that overrides nothing closes the dialog on
         * confirm.
         */
        default boolean onInputConfirm(String text) {
            return true;
        }

        default void onInputCancel() {
        }
    }
}
