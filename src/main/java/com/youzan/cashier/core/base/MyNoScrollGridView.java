package com.youzan.cashier.core.base;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;

/** A GridView that shows all its rows at full height, for use inside a scrolling parent. */
public class MyNoScrollGridView extends GridView {

    public MyNoScrollGridView(Context context) {
        super(context);
    }

    public MyNoScrollGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyNoScrollGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // An AT_MOST height this large lets every row measure at full height. The value is shifted
        // right by 2 because a MeasureSpec keeps its mode in the top two bits.
        super.onMeasure(widthMeasureSpec, View.MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, View.MeasureSpec.AT_MOST));
    }
}
