/*
 * Shows an icon beside a line of text, both taken from the tip_layout resource inflated into this
 * LinearLayout. The XML constructor may set the image and text through the TipLayout styleable
 * attributes, and setTitle changes the text later.
 */
package com.youzan.cashier.sub.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.youzan.cashier.sub.R;

/**
 * 提示布局
 *
 */
public class TipLayout extends LinearLayout {

    //上下文
    private Context context;

    //icon
    private ImageView icon;

    //文字
    private TextView label;

    public TipLayout(Context context) {
        super(context);
        // With no attribute set, the inflated layout keeps its own default image and text.
        init(context, null);
    }

    public TipLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    /**
     * 初始化
     *
     * @param context 上下文
     * @param attrs   属性
     */
    private void init(Context context, @Nullable AttributeSet attrs) {
        this.context = context;
        // Inflating with this as root attaches the resource's views directly to this layout, so
        // icon and label are looked up afterwards.
        final View v = View.inflate(this.context, R.layout.tip_layout, this);

        icon = (ImageView) v.findViewById(R.id.tip_layout_img);
        label = (TextView) v.findViewById(R.id.tip_layout_text);

        if (attrs != null) {
            TypedArray ta = getContext().obtainStyledAttributes(attrs, R.styleable.TipLayout);
            Drawable d = ta.getDrawable(R.styleable.TipLayout_src);
            String s = ta.getString(R.styleable.TipLayout_text);

            // Each attribute overrides the layout default only when it is set in XML.
            if (d != null) {
                icon.setImageDrawable(d);
            }
            if (s != null) {
                label.setText(s);
            }
            // The TypedArray is recycled once read, as the platform requires.
            ta.recycle();
        }
    }

    /**
     * 设置提示
     *
     * @param title 标题
     */
    public void setTitle(String title) {
        label.setText(title);
    }
}
