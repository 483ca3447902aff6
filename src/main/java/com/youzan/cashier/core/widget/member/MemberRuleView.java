/*
 * Lays out a level-condition row. On the left is a title read from the android:text attribute, and
 * on the right a number-only input, each taking half the width. getLevel and setLevel convert
 * between the input's text and an int, treating an empty field as level 0.
 */
package com.youzan.cashier.core.widget.member;

import android.content.Context;
import android.text.InputType;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

/** The level condition of a level card: its level number (android:text is the title). */
public class MemberRuleView extends LinearLayout {
    private final EditText levelEdit;

    public MemberRuleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        TextView title = new TextView(context);
        // Only android:text is asked for, so index 0 of the array is that attribute; recycle hands
        // the array back once the title has its text.
        android.content.res.TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.text});
        title.setText(a.getText(0));
        a.recycle();
        addView(title, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        levelEdit = new EditText(context);
        levelEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
        addView(levelEdit, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
    }

    /** The level entered, 0 when none. */
    public int getLevel() {
        String text = levelEdit.getText().toString();
        try {
            return TextUtils.isEmpty(text) ? 0 : Integer.parseInt(text);
        } catch (NumberFormatException e) {
            // Text too long for an int, e.g. "99999999999", fails to parse and reads as 0, the
            // same as an empty field.
            return 0;
        }
    }

    public void setLevel(int level) {
        // Zero and negative levels clear the field rather than showing a number, so setLevel(0)
        // followed by getLevel() gives 0 back through the empty case.
        levelEdit.setText(level > 0 ? String.valueOf(level) : "");
    }
}
