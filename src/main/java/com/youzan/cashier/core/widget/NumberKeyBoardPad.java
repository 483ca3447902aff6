/*
 * Builds a 4x3 grid of text keys in code and routes every tap through press, which keeps the typed
 * digits in a buffer and reports to the single listener. Digits are appended and reported one at a
 * time, and the clear key empties the buffer. The confirm key passes the whole buffer but leaves
 * it untouched, so a later digit extends the same code.
 */
package com.youzan.cashier.core.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Digit pad for codes (value card pay): builds its own keys in rows, keeps the typed code and
 * reports each digit, the clear key and the confirm key with the whole code.
 */
public class NumberKeyBoardPad extends LinearLayout {
    /**
     * Rows run top to bottom. The bottom-left and bottom-right labels are the clear and confirm
     * keys that press compares against.
     */
    private static final String[][] KEYS = {
            {"1", "2", "3"}, {"4", "5", "6"}, {"7", "8", "9"}, {"清空", "0", "确定"}};

    private InputListener inputListener;
    private final StringBuilder code = new StringBuilder();

    public NumberKeyBoardPad(Context context) {
        this(context, null);
    }

    public NumberKeyBoardPad(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        for (String[] row : KEYS) {
            LinearLayout line = new LinearLayout(context);
            for (final String key : row) {
                TextView button = new TextView(context);
                button.setText(key);
                button.setGravity(Gravity.CENTER);
                // This is a raw pixel value, not dp.
                button.setMinHeight(96);
                button.setOnClickListener(v -> press(key));
                // A width of 0 with weight 1 splits each row into three equal columns.
                line.addView(button, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
            }
            addView(line, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
    }

    /**
     * With no listener set the buffer still changes; only the reports are skipped.
     */
    private void press(String key) {
        if ("清空".equals(key)) {
            code.setLength(0);
            if (inputListener != null) {
                inputListener.onClear();
            }
        } else if ("确定".equals(key)) {
            if (inputListener != null) {
                inputListener.onConfirm(code.toString());
            }
        } else {
            code.append(key);
            if (inputListener != null) {
                inputListener.onInput(key);
            }
        }
    }

    public void setInputListener(InputListener listener) {
        inputListener = listener;
    }

    public interface InputListener {
        void onInput(CharSequence numbers);

        void onClear();

        void onConfirm(String code);
    }
}
