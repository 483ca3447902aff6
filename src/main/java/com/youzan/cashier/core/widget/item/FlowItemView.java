/*
 * Keeps its own checked flag in step with the view's selected state. Unless told otherwise, it
 * switches the background and text colour between the checked and unchecked resources.
 */
package com.youzan.cashier.core.widget.item;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import com.youzan.cashier.core.R;

/** A choice in a flow of choices: its text (and icon), drawn checked or not. */
public class FlowItemView extends TextView {

    private boolean checked;

    public FlowItemView(Context context) {
        this(context, null);
    }

    public FlowItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        int pad = getResources().getDimensionPixelSize(R.dimen.flow_item_padding);
        setPadding(pad, pad, pad, pad);
        setGravity(Gravity.CENTER);
        // Applies the unchecked look during construction, which overrides any background or text
        // colour given in XML.
        setChecked(false);
    }

    public void setContent(String content) {
        setText(content);
    }

    public String getContent() {
        return getText().toString();
    }

    public void setIcon(int resId) {
        setCompoundDrawablesWithIntrinsicBounds(resId, 0, 0, 0);
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        setChecked(checked, true);
    }

    /** restyle false keeps the look (only the state changes). */
    public void setChecked(boolean checked, boolean restyle) {
        this.checked = checked;
        // The selected state mirrors checked, so state-list drawables follow it even when restyle
        // is false.
        setSelected(checked);
        if (restyle) {
            // With restyle true both the background and the text colour are replaced each time.
            setBackgroundResource(checked ? R.drawable.flow_item_checked_bg : R.drawable.flow_item_bg);
            setTextColor(getResources().getColor(checked ? R.color.flow_item_checked_text : R.color.flow_item_text));
        }
    }
}
