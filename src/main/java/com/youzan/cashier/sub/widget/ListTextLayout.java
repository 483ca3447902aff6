/*
 * Builds a vertical list of label/value rows in code: each add call appends a RelativeLayout row
 * with the title pinned left and the value pinned right. Rows appear in call order. addSplitRow
 * reuses addColoredRow, which can put a thin divider before the row. The context captured at
 * construction is used to create every child view.
 */
package com.youzan.cashier.sub.widget;

import android.content.Context;
import android.support.annotation.ColorInt;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.youzan.cashier.base.utils.DensityUtil;
import com.youzan.cashier.sub.R;

/**
 * 文字列表
 *
 */
public class ListTextLayout extends LinearLayout {

    //上下文
    private Context context;

    public ListTextLayout(Context context) {
        super(context);
        // Both constructors must run init, because the add methods rely on the stored context and
        // on vertical orientation to stack rows.
        init(context);
    }

    public ListTextLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * 初始化
     *
     * @param context 上下文
     */
    private void init(Context context) {
        this.context = context;
        setOrientation(VERTICAL);
    }

    /**
     * 添加一行文字
     *
     * @param title 标题
     * @param value 值
     */
    public void addTextRow(String title, String value) {
        RelativeLayout rl = new RelativeLayout(context);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // The 20dp bottom margin sits on the row's LinearLayout params, so it spaces rows apart
        // rather than padding inside them.
        params.setMargins(0, 0, 0, DensityUtil.dp2px(context, 20));

        TextView blank = new TextView(context);
        blank.setText(title);
        blank.setTextColor(getResources().getColor(R.color.text_sub));
        // setTextSize with one argument takes scaled pixels, so 20 here means 20sp.
        blank.setTextSize(20);

        TextView valueView = new TextView(context);
        valueView.setText(value);
        valueView.setTextColor(getResources().getColor(R.color.text_tip));
        valueView.setTextSize(20);

        RelativeLayout.LayoutParams valueParams = new RelativeLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // Without this rule both TextViews would sit at the top-left of the RelativeLayout and
        // overlap.
        valueParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

        rl.addView(blank);
        rl.addView(valueView, valueParams);

        addView(rl, params);
    }

    /**
     * 添加带颜色的一行
     *
     * @param title 标题
     * @param value 值
     * @param color 颜色，为0时使用默认颜色
     * @param split 是否添加分割线
     */
    public void addColoredRow(String title, String value, @ColorInt int color, boolean split) {
        // The divider is added as its own child before the row, so it appears above it with 20dp
        // below it.
        if (split) {
            View v = new View(context);
            v.setBackgroundColor(getResources().getColor(R.color.line_grid_split_color));
            LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, DensityUtil.dp2px(context, 1));
            params.setMargins(0, 0, 0, DensityUtil.dp2px(context, 20));
            addView(v, params);
        }

        RelativeLayout rl = new RelativeLayout(context);

        TextView blank = new TextView(context);
        blank.setText(title);
        blank.setTextColor(getResources().getColor(R.color.text_sub));
        blank.setTextSize(20);

        TextView valueView = new TextView(context);
        valueView.setText(value);
        // Zero selects the text_dark resource color, so a fully transparent color cannot be
        // requested through this argument.
        valueView.setTextColor(color == 0 ? getResources().getColor(R.color.text_dark) : color);
        valueView.setTextSize(30);

        RelativeLayout.LayoutParams valueParams = new RelativeLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        valueParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        // The value is drawn at size 30 beside a title at 20, so both are centered vertically to
        // line them up within the taller row.
        valueParams.addRule(RelativeLayout.CENTER_VERTICAL);
        RelativeLayout.LayoutParams blankParams = new RelativeLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        blankParams.addRule(RelativeLayout.CENTER_VERTICAL);

        rl.addView(blank, blankParams);
        rl.addView(valueView, valueParams);

        // Added with the parent's default params, so unlike addTextRow there is no bottom margin
        // after this row.
        addView(rl);
    }

    /**
     * 添加带分割线的一行
     *
     * @param title 标题
     * @param value 值
     */
    public void addSplitRow(String title, String value) {
        // Passing 0 picks the default value color, and true adds the divider above the row.
        addColoredRow(title, value, 0, true);
    }
}
