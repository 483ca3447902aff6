package com.youzan.cashier.core.widget.textview;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A one-line TextView whose too-long text scrolls sideways once it is selected (setSelected(true)),
 * without needing focus.
 */
public class MarqueeTextView extends TextView {

    public MarqueeTextView(Context context) {
        this(context, null);
    }

    public MarqueeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSingleLine(true);
        // A marquee runs only on a single line, and only while the view is selected.
        setEllipsize(TextUtils.TruncateAt.MARQUEE);
        // -1 scrolls forever.
        setMarqueeRepeatLimit(-1);
    }
}
