/*
 * Stacks a title, read from the android:text attribute, over a multi-line EditText. getText and
 * setText act on the edit field, not on the title.
 */
package com.youzan.cashier.core.widget.item;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

/** A titled (android:text) text area for a card's usage notes. */
public class ItemOperationHintView extends LinearLayout {
    private final EditText editText;

    public ItemOperationHintView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        TextView title = new TextView(context);
        // Index 0 is android.R.attr.text, the only attribute requested, so a missing attribute
        // leaves the title empty. recycle releases the array once it has been read.
        android.content.res.TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.text});
        title.setText(a.getText(0));
        a.recycle();
        addView(title);
        editText = new EditText(context);
        // At least three lines tall, and it grows with the text.
        editText.setMinLines(3);
        addView(editText, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public String getText() {
        return editText.getText().toString();
    }

    public void setText(String text) {
        editText.setText(text);
    }
}
