/*
 * Title-and-amount block inflated from a layout and filled from the top_title and top_money
 * attributes of the TopAmountView styleable, with even padding on all sides. setMoney and both
 * setTitle overloads replace the texts afterwards. Only XML constructors exist, so the block is
 * built through inflation.
 */
package com.youzan.cashier.core.widget.item;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.youzan.cashier.core.R;

public class TopAmountHDTextView extends LinearLayout {
    private Context context;
    private TextView titleView;
    private TextView moneyView;
    private String title, money;

    public TopAmountHDTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    public TopAmountHDTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context, attrs);
    }

    private void initView(Context context, AttributeSet attrs) {
        this.context = context;
        // attachToRoot true puts the inflated children directly inside this LinearLayout.
        View rootView = LayoutInflater.from(this.context).inflate(R.layout.view_layout_top_amount_hd, this, true);
        titleView = (TextView) rootView.findViewById(R.id.top_amount_name);
        moneyView = (TextView) rootView.findViewById(R.id.top_amount_money);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.TopAmountView);
        title = typedArray.getString(R.styleable.TopAmountView_top_title);
        money = typedArray.getString(R.styleable.TopAmountView_top_money);
        // A missing or empty attribute keeps the layout's default text.
        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
        }
        if (!TextUtils.isEmpty(money)) {
            moneyView.setText(money);
        }
        typedArray.recycle();

        // getDimension gives a float pixel value and the cast truncates it, so 22.5 becomes 22.
        // The same value pads all four sides and replaces any padding set in XML on this view.
        int padding = (int) this.context.getResources().getDimension(R.dimen.dp_15);
        TopAmountHDTextView.this.setPadding(padding, padding, padding, padding);

    }

    public void setMoney(String money) {
        moneyView.setText(money);
    }

    public void setTitle(int resId) {
        titleView.setText(resId);
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }


}
