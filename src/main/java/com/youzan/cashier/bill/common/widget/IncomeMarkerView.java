/*
 * A plain TextView serves as the income chart's touch marker. The chart passes the touched bar's
 * entry to refreshContent, and the view shows that entry's y value through the formatter given to
 * it.
 */
package com.youzan.cashier.bill.common.widget;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

import com.github.mikephil.charting.data.BarEntry;
import com.youzan.cashier.core.charts.IncomeChart;
import com.youzan.cashier.core.charts.formatter.IncomeYValueFormatter;

/** The income trend's marker: the touched day's income as money text. */
public class IncomeMarkerView extends TextView implements IncomeChart.Marker {

    private final IncomeYValueFormatter formatter;

    public IncomeMarkerView(Context context, IncomeYValueFormatter formatter) {
        super(context);
        this.formatter = formatter;
        setGravity(Gravity.CENTER);
        setTextColor(Color.WHITE);
        // An alpha of 0xCC is 204 of 255, so the dark grey is about 80% opaque and the chart shows
        // faintly through it.
        setBackgroundColor(Color.argb(0xCC, 0x33, 0x33, 0x33));
        // Six dp converted to pixels, so 12 on a density-2 screen; the vertical padding is half of
        // that.
        int pad = (int) (6 * getResources().getDisplayMetrics().density);
        setPadding(pad, pad / 2, pad, pad / 2);
    }

    @Override
    public void refreshContent(BarEntry entry) {
        setText(formatter.getFormattedValue(entry.getY()));
    }
}
