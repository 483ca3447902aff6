package com.youzan.cashier.base.widget.item;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.youzan.cashierhd.R;

/**
 * A list row: icon, title, value text on the right, red mark and arrow. The title comes from
 * android:text, the value from android:hint, the icon from android:src. Subclasses pick the parts
 * they show; this plain row shows title, value and arrow.
 */
public class ListItemView extends LinearLayout {
    /**
     * Protected so subclasses can show, hide or fill the parts; all are found in the constructor.
     */
    protected ImageView iconView;
    protected TextView titleView;
    protected TextView valueView;
    protected TextView pointView;
    protected View redPointView;
    protected ImageView imageView;
    protected View arrowView;

    public ListItemView(Context context) {
        this(context, null);
    }

    public ListItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Shared row setup; side padding is added only when the XML set none on either side.
        initRow(this, attrs);
        // Inflates straight into this row, so the parts below are found by id on it.
        LayoutInflater.from(context).inflate(R.layout.base_widget_item_row, this, true);
        iconView = (ImageView) findViewById(R.id.base_widget_icon);
        titleView = (TextView) findViewById(R.id.base_widget_title);
        valueView = (TextView) findViewById(R.id.base_widget_value);
        pointView = (TextView) findViewById(R.id.base_widget_point);
        redPointView = findViewById(R.id.base_widget_red_point);
        imageView = (ImageView) findViewById(R.id.base_widget_image);
        arrowView = findViewById(R.id.base_widget_arrow);
        // Without attrs both texts are set to null, which a TextView shows as empty.
        titleView.setText(attrText(context, attrs, android.R.attr.text));
        valueView.setText(attrText(context, attrs, android.R.attr.hint));
    }

    /** Greys out the whole row (and its children) when disabled; a disabled row takes no clicks. */
    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setEnabled(enabled);
        }
    }

    /** Horizontal, centred, row height, side padding unless the layout gave its own. */
    static void initRow(LinearLayout row, AttributeSet attrs) {
        row.setOrientation(HORIZONTAL);
        row.setGravity(Gravity.CENTER_VERTICAL);
        // Only a minimum, so taller content still makes the row grow.
        row.setMinimumHeight(row.getResources().getDimensionPixelSize(R.dimen.base_widget_item_height));
        // Both sides zero is read as no horizontal padding given; top and bottom stay as set.
        if (row.getPaddingLeft() == 0 && row.getPaddingRight() == 0) {
            int pad = row.getResources().getDimensionPixelSize(R.dimen.base_widget_padding);
            row.setPadding(pad, row.getPaddingTop(), pad, row.getPaddingBottom());
        }
    }

    /** Reads one framework attribute (android:text, android:hint...) as text, or null. */
    static CharSequence attrText(Context context, AttributeSet attrs, int attr) {
        if (attrs == null) {
            return null;
        }
        // A one-entry array, so the value is read at index 0.
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{attr});
        CharSequence text = a.getText(0);
        a.recycle();
        return text;
    }

    /**
     * As attrText, but for a drawable such as android:src; null without attrs or when the
     * attribute is unset.
     */
    static Drawable attrDrawable(Context context, AttributeSet attrs, int attr) {
        if (attrs == null) {
            return null;
        }
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{attr});
        Drawable d = a.getDrawable(0);
        a.recycle();
        return d;
    }
}
