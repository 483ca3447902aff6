/*
 * Adds an icon from android:src to the row that ListItemView has already built. The icon view is
 * only filled and made visible when a drawable is found. With no attribute the icon view is left
 * as the row layout has it.
 */
package com.youzan.cashier.base.widget.item;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

/** Menu row with an icon (android:src), a title (android:text) and an arrow. */
public class SimpleListIconItemView extends ListItemView {

    public SimpleListIconItemView(Context context) {
        this(context, null);
    }

    public SimpleListIconItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        Drawable icon = attrDrawable(context, attrs, android.R.attr.src);
        if (icon != null) {
            iconView.setImageDrawable(icon);
            iconView.setVisibility(View.VISIBLE);
        }
    }
}
