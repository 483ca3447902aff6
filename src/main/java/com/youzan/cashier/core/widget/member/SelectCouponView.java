/*
 * Stacks five text lines of falling size and a check box in a vertical tile with 12dp padding.
 * Each setter writes one line. setTip also hides its line when the tip is null or empty, and
 * setCheckable shows or removes the check box, which starts out visible.
 */
package com.youzan.cashier.core.widget.member;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

/** A coupon tile: amount, title, threshold, dates and a tip, with a check box when it can be picked. */
public class SelectCouponView extends LinearLayout {
    private final TextView amountView;
    private final TextView titleView;
    private final TextView descView;
    private final TextView dateView;
    private final TextView tipView;
    private final CheckBox checkBox;

    public SelectCouponView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // Converts 12dp to pixels: at density 2.0 this is 24px, and the cast drops any fraction.
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        setPadding(pad, pad, pad, pad);
        // The order of these calls is the order on screen, top to bottom, since add appends each
        // view.
        amountView = add(context, 24);
        titleView = add(context, 16);
        descView = add(context, 13);
        dateView = add(context, 13);
        tipView = add(context, 12);
        checkBox = new CheckBox(context);
        addView(checkBox);
    }

    /**
     * The size goes to the one-argument setTextSize, which reads it in scaled pixels.
     */
    private TextView add(Context context, int sp) {
        TextView view = new TextView(context);
        view.setTextSize(sp);
        addView(view);
        return view;
    }

    public void setCheckable(boolean checkable) {
        // GONE, unlike INVISIBLE, frees the space the box held, so a tile without it is shorter.
        checkBox.setVisibility(checkable ? VISIBLE : GONE);
    }

    public void setChecked(boolean checked) {
        checkBox.setChecked(checked);
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public void setAmount(String amount) {
        amountView.setText(amount);
    }

    public void setDesc(String desc) {
        descView.setText(desc);
    }

    public void setCouponDate(String date) {
        dateView.setText(date);
    }

    public void setTip(String tip) {
        tipView.setText(tip);
        // A null or empty tip hides the line so the tile keeps no blank gap; any other text shows
        // it again.
        tipView.setVisibility(tip == null || tip.isEmpty() ? GONE : VISIBLE);
    }
}
