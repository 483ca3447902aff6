/*
 * Header bar that inflates a fixed layout into itself and fills its title from the headerTitle XML
 * attribute. Every constructor stores the context and then calls initView, which wires the title
 * and back text views. Afterwards callers change the title through setTitle and get the back view
 * from getBackView.
 */
package com.youzan.cashier.core.widget.header;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.youzan.cashier.core.R;

public class PadCommonHeaderView extends RelativeLayout {
    private Context context;
    private TextView titleView;
    private TextView backView;

    public PadCommonHeaderView(Context context) {
        super(context);
        this.context = context;
        initView(null);
    }

    public PadCommonHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView(attrs);
    }

    public PadCommonHeaderView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initView(attrs);
    }

    private void initView(AttributeSet attrs) {
        // With attachToRoot true this view becomes the parent, so rootView is this view itself and
        // the lookups below search its inflated children.
        View rootView = LayoutInflater.from(context).inflate(R.layout.layout_pad_common_header, this, true);
        titleView = (TextView) rootView.findViewById(R.id.title);
        backView = (TextView) rootView.findViewById(R.id.back);

        // With the code-only constructor attrs is null, so the typed array holds no values,
        // getString returns null and the title is left empty.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.PadCommonHeaderView);
        String title = typedArray.getString(R.styleable.PadCommonHeaderView_headerTitle);
        titleView.setText(title);
        // Recycled only after the title has been read; the typed array must not be touched after
        // this.
        typedArray.recycle();
    }

    public TextView getBackView() {
        return backView;
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }
}
