/*
 * Builds a row with a title and an EditText. ListItemView.initRow sets the row up first, then the
 * layout is inflated. The title, hint and input type are then read from the row's own attributes
 * and applied to the title view and the input.
 */
package com.youzan.cashier.base.widget.item;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.youzan.cashierhd.R;

/**
 * Row with a title (android:text) and an input on the right. android:hint and android:inputType
 * on the row go to the input.
 */
public class ListItemEditTextView extends LinearLayout {
    private final EditText editText;

    public ListItemEditTextView(Context context) {
        this(context, null);
    }

    public ListItemEditTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        ListItemView.initRow(this, attrs);
        LayoutInflater.from(context).inflate(R.layout.base_widget_item_edit, this, true);
        ((TextView) findViewById(R.id.base_widget_title))
                .setText(ListItemView.attrText(context, attrs, android.R.attr.text));
        editText = (EditText) findViewById(R.id.base_widget_edit);
        editText.setHint(ListItemView.attrText(context, attrs, android.R.attr.hint));
        // inputType is an int flag set, so it is read here rather than with attrText. getInt's
        // default of 0 means the attribute is absent, and the input then keeps the type from the
        // inflated layout.
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.inputType});
            int type = a.getInt(0, 0);
            a.recycle();
            if (type != 0) {
                editText.setInputType(type);
            }
        }
    }

    public EditText getEditText() {
        return editText;
    }

    public String getText() {
        return editText.getText().toString();
    }

    /** Sets the input's text and puts the cursor at its end. */
    public void setText(CharSequence text) {
        editText.setText(text);
        // The cursor index is the length of the text just set. For example, "12.5" puts it at 4.
        editText.setSelection(editText.length());
    }
}
