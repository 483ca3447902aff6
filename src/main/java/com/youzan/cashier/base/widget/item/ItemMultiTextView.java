package com.youzan.cashier.base.widget.item;

import android.content.Context;
import android.util.AttributeSet;

/** Row with a title on the left, a text on the right set by setRightText, and an arrow. */
public class ItemMultiTextView extends ListItemView {

    public ItemMultiTextView(Context context) {
        this(context, null);
    }

    public ItemMultiTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setRightText(CharSequence text) {
        // Replaces the value read from android:hint; the title still comes from android:text.
        valueView.setText(text);
    }
}
