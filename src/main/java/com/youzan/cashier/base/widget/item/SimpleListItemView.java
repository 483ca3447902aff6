package com.youzan.cashier.base.widget.item;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * Plain display row: title on the left, value on the right, no arrow. A red note (such as "new
 * version") can be shown next to the value.
 */
public class SimpleListItemView extends ListItemView {

    public SimpleListItemView(Context context) {
        this(context, null);
    }

    public SimpleListItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Display only: the arrow is GONE and takes no space.
        arrowView.setVisibility(View.GONE);
    }

    public void setHint(CharSequence hint) {
        // Sets the value text on the right, replacing any android:hint.
        valueView.setText(hint);
    }

    /** Shows the note in red beside the value; empty text hides it. */
    public void setPointText(CharSequence text) {
        pointView.setText(text);
        pointView.setVisibility(text == null || text.length() == 0 ? View.GONE : View.VISIBLE);
    }
}
