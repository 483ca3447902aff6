package com.youzan.cashier.core.widget.setting;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.youzan.cashier.core.R;

/**
 * A discount cell of the checkout discount choice: a rate ("8.5" above "折") or an amount taken
 * off ("¥5.00" above "立减").
 */
public class ManageCouponView extends LinearLayout {

    private final TextView nameView;
    private final TextView unitView;

    public ManageCouponView(Context context) {
        this(context, null);
    }

    public ManageCouponView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // Both lines are centred in the cell.
        setGravity(Gravity.CENTER);
        nameView = new TextView(context);
        unitView = new TextView(context);
        nameView.setTextColor(0xffffffff);
        unitView.setTextColor(0xffffffff);
        addView(nameView);
        addView(unitView);
    }

    public void setNameSizePX(int px) {
        // Pixels, not sp, so the size does not follow the font setting. Callers pass pixels.
        nameView.setTextSize(TypedValue.COMPLEX_UNIT_PX, px);
    }

    /** rate: the rate as shown, e.g. "8.5". */
    public void setRate(String rate) {
        nameView.setText(rate);
        unitView.setText(R.string.manage_coupon_rate_unit);
    }

    /** amount: yuan as shown, e.g. "5.00". */
    public void setCut(String amount) {
        // The format wraps the amount, e.g. "5.00" shows as "¥5.00".
        nameView.setText(getContext().getString(R.string.manage_coupon_cut_format, amount));
        unitView.setText(R.string.manage_coupon_cut_unit);
    }
}
