/*
 * Inflates view_coupon_card into itself and keeps its title, date, amount and bottom views. The
 * setters write text straight into those views, and the bottom part can be hidden.
 */
package com.youzan.cashier.core.widget.member;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.youzan.cashier.core.R;

/** A coupon drawn as a card: its name, validity and amount on top, a bottom strip that may hide. */
public class CouponCardView extends LinearLayout {

    private TextView titleView;
    private TextView dateView;
    private TextView amountView;
    private View bottomContainer;

    public CouponCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // Inflating with this view as the root adds the layout's views as children of this
        // vertical LinearLayout.
        View.inflate(context, R.layout.view_coupon_card, this);
        titleView = (TextView) findViewById(R.id.coupon_card_title);
        dateView = (TextView) findViewById(R.id.coupon_card_date);
        amountView = (TextView) findViewById(R.id.coupon_card_amount);
        bottomContainer = findViewById(R.id.coupon_card_bottom);
    }

    public void setCouponCardTitle(String title) {
        titleView.setText(title);
    }

    public void setCouponCardDate(String date) {
        dateView.setText(date);
    }

    /** The amount in yuan. */
    public void setAmountText(String yuan) {
        // The text is shown exactly as given; no formatting is applied here.
        amountView.setText(yuan);
    }

    public void setBottomContainerVisible(boolean visible) {
        // GONE rather than INVISIBLE, so hiding the bottom part also removes its height from the
        // card.
        bottomContainer.setVisibility(visible ? VISIBLE : GONE);
    }
}
