/*
 * Builds a row holding two clickable parts and passes their taps to one listener. The constructor
 * first lays the row out with ListItemView.initRow, then inflates the two-part layout into it,
 * then wires the left and right ids to onLeftClick and onRightClick.
 */
package com.youzan.cashier.base.widget.item;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.youzan.cashierhd.R;

/** Two text buttons side by side (withdraw on the left, refresh on the right). */
public class ItemDoubleTextView extends LinearLayout {

    public interface onDoubleTextOnClickListener {
        void onLeftClick();

        void onRightClick();
    }

    private onDoubleTextOnClickListener listener;

    public ItemDoubleTextView(Context context) {
        this(context, null);
    }

    public ItemDoubleTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        ListItemView.initRow(this, attrs);
        LayoutInflater.from(context).inflate(R.layout.base_widget_double_text, this, true);
        // Each handler reads the field when the tap happens. A listener set after construction is
        // used, and taps made while it is null are dropped.
        findViewById(R.id.base_widget_left).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onLeftClick();
                }
            }
        });
        findViewById(R.id.base_widget_right).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onRightClick();
                }
            }
        });
    }

    public void setOnDoubleTextClickListener(onDoubleTextOnClickListener listener) {
        this.listener = listener;
    }
}
