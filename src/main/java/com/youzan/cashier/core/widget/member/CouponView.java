/*
 * Inflates view_member_coupon into itself and fills its name, value and condition texts from the
 * setters. setChecked shows or hides the check image and sets the view's selected state at the
 * same time.
 */
package com.youzan.cashier.core.widget.member;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.youzan.cashier.core.R;

/** A coupon tile: name, value in yuan, use condition, and a check mark when it is chosen. */
public class CouponView extends LinearLayout {

    private TextView nameView;
    private TextView discountView;
    private TextView conditionView;
    private ImageView checkView;

    public CouponView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        View.inflate(context, R.layout.view_member_coupon, this);
        nameView = (TextView) findViewById(R.id.coupon_view_name);
        discountView = (TextView) findViewById(R.id.coupon_view_discount);
        conditionView = (TextView) findViewById(R.id.coupon_view_condition);
        checkView = (ImageView) findViewById(R.id.coupon_view_check);
    }

    public void setName(String name) {
        nameView.setText(name);
    }

    public void setDiscount(String yuan) {
        // The text is shown exactly as given, so the caller formats the yuan value.
        discountView.setText(yuan);
    }

    public void setCondition(String condition) {
        conditionView.setText(condition);
    }

    public void setChecked(boolean checked) {
        // INVISIBLE keeps the check mark's space, so the tile does not change size when it is
        // chosen or cleared.
        checkView.setVisibility(checked ? VISIBLE : INVISIBLE);
        // The selected state lets state-list drawables in the layout mark the chosen tile.
        setSelected(checked);
    }
}
