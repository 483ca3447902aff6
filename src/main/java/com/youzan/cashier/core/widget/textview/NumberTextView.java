package com.youzan.cashier.core.widget.textview;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A TextView for amounts and counts: digits in a fixed-width face, so columns of numbers line up.
 */
public class NumberTextView extends TextView {

    public NumberTextView(Context context) {
        this(context, null);
    }

    public NumberTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Keeps the bold or italic style from the layout while swapping in the monospace face. A
        // null typeface counts as normal.
        setTypeface(Typeface.MONOSPACE, getTypeface() == null ? Typeface.NORMAL : getTypeface().getStyle());
    }

    /** The shown text without grouping commas, currency signs or spaces, e.g. "1,234.5" -> "1234.5". */
    public String getPureTextString() {
        // Keeps only digits, dots and minus signs. For example, "¥-1,234.50" becomes "-1234.50",
        // and "12件" becomes "12".
        return getText().toString().replaceAll("[^0-9.\\-]", "");
    }
}
