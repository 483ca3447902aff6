/*
 * Lays a weighted title, taken from android:text, beside a fixed-size colour swatch. setColorCode
 * stores the code as given and paints the swatch from it.
 */
package com.youzan.cashier.core.widget.item;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.youzan.cashier.core.util.MemberCardUtil;

/** A titled (android:text) row showing the chosen card background colour as a swatch. */
public class ItemSelectBgView extends LinearLayout {
    private final View swatch;
    private String colorCode;

    public ItemSelectBgView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        TextView title = new TextView(context);
        android.content.res.TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.text});
        title.setText(a.getText(0));
        a.recycle();
        addView(title, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        // The swatch is 32 dp tall and twice that wide; at density 2.0, for example, it is 128 px
        // wide and 64 px tall.
        int size = (int) (32 * getResources().getDisplayMetrics().density);
        swatch = new View(context);
        addView(swatch, new LayoutParams(size * 2, size));
    }

    /** A code such as "Color010" (see MemberCardUtil) or "#RRGGBB". */
    public void setColorCode(String code) {
        // The raw code is kept even when it cannot be parsed, so getColorCode returns whatever was
        // set.
        colorCode = code;
        try {
            swatch.setBackgroundColor(Color.parseColor(MemberCardUtil.formatColorCode(code)));
        } catch (RuntimeException badCode) {
            swatch.setBackgroundColor(Color.LTGRAY);
        }
    }

    public String getColorCode() {
        return colorCode;
    }
}
