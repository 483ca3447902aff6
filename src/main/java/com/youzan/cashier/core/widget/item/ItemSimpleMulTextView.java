/*
 * Stacks a title, taken from android:text, over a grey content text that setContent and getContent
 * write and read.
 */
package com.youzan.cashier.core.widget.item;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

/** A row with a title (android:text) above a content text of several lines. */
public class ItemSimpleMulTextView extends LinearLayout {
    private final TextView contentView;

    public ItemSimpleMulTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        // Padding is 12 dp on the sides and half that at top and bottom; at density 3.0, for
        // example, that is 36 px and 18 px.
        setPadding(pad, pad / 2, pad, pad / 2);
        TextView title = new TextView(context);
        android.content.res.TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.text});
        title.setText(a.getText(0));
        a.recycle();
        addView(title);
        contentView = new TextView(context);
        // An opaque grey in ARGB form.
        contentView.setTextColor(0xff999999);
        addView(contentView);
    }

    public void setContent(String content) {
        contentView.setText(content);
    }

    public CharSequence getContent() {
        return contentView.getText();
    }
}
