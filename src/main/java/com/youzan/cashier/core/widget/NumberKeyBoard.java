/*
 * A keypad that gathers pressed key labels into inputValue and reports each action to an
 * InputListener: a key press sends just the new piece through onInput, clear resets the buffer and
 * calls onClear, and submit sends the whole gathered string through onSubmit. It does no checks on
 * what is entered and has no delete key.
 */
package com.youzan.cashier.core.widget;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.youzan.cashier.core.R;

public class NumberKeyBoard extends LinearLayout implements View.OnClickListener {
    private InputListener inputListener;

    /**
     * Starts empty and is reset only by the clear key.
     */
    private String inputValue = "";

    protected NumberKeyBoard() {
        super(null);
    }

    private void clearInput() {
        inputValue = "";
        if (inputListener != null) {
            inputListener.onClear();
        }
    }

    private void appendInput(String v) {
        // Pieces are joined without checks, e.g. "1" then "00" gives "100".
        inputValue = inputValue + v;
        if (inputListener != null) {
            // The listener gets only the piece just pressed, not the whole buffer.
            inputListener.onInput(v);
        }
    }

    private void submitInput() {
        if (inputListener != null) {
            // The buffer is not reset here, so keys pressed after a submit are appended to the
            // submitted value.
            inputListener.onSubmit(inputValue);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_clear) {
            clearInput();
        } else if (v.getId() == R.id.btn_submit) {
            submitInput();
        } else if (v.getId() == R.id.btn_dot
                || v.getId() == R.id.btn_double_zero
                || v.getId() == R.id.btn_zero
                || v.getId() == R.id.btn_one
                || v.getId() == R.id.btn_two
                || v.getId() == R.id.btn_three
                || v.getId() == R.id.btn_four
                || v.getId() == R.id.btn_five
                || v.getId() == R.id.btn_six
                || v.getId() == R.id.btn_seven
                || v.getId() == R.id.btn_eight
                || v.getId() == R.id.btn_nine) {
            appendInput(((TextView) v).getText().toString());
        }
    }

    public void setInputListener(InputListener listener) {
        inputListener = listener;
    }

    public interface InputListener {
        void onInput(CharSequence inputValue);

        void onClear();

        void onSubmit(String inputValue);
    }
}
