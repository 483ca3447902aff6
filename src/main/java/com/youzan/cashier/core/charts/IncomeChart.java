/*
 * Draws each entry as a bar scaled to the largest y value, above a strip of date labels, and turns
 * a touch into a highlighted bar with the marker view drawn over it. The entries, the x-to-date
 * map, the highlighted index and the marker view are shared by touch handling, highlight and
 * onDraw. Each setter only stores its value and calls invalidate, and onDraw lays everything out
 * again from that state on every pass. setData clears the highlight because the old index may not
 * exist in the new entries.
 */
package com.youzan.cashier.core.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;

import com.github.mikephil.charting.data.BarEntry;
import com.youzan.cashier.base.utils.DateUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Bar chart of daily income: one bar per entry, scaled to the highest value, with each bar's date
 * (from the x value formatter, "MM-dd") below it. Touching a bar shows the marker view above it,
 * filled with that bar's entry.
 */
public class IncomeChart extends View {

    /** A view shown over the touched bar. */
    public interface Marker {
        void refreshContent(BarEntry entry);
    }

    private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * A private copy of the caller's list (see setData); getData hands out this copy.
     */
    private List<BarEntry> entries = new ArrayList<>();
    /**
     * Keyed by each entry's x value cast to int, not by its position in the list.
     */
    private SparseArray<Long> xValues = new SparseArray<>();
    private View markerView;
    /**
     * -1 means no bar is highlighted; any other value was in range for entries when it was set.
     */
    private int highlighted = -1;

    public IncomeChart(Context context) {
        this(context, null);
    }

    public IncomeChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        barPaint.setColor(Color.rgb(0xFF, 0x66, 0x00));
        textPaint.setColor(Color.GRAY);
        textPaint.setTextAlign(Paint.Align.CENTER);
        // 12sp turned into pixels with scaledDensity, so the labels follow the user's font size
        // setting.
        textPaint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
    }

    public void setMarkerView(View markerView) {
        this.markerView = markerView;
    }

    /** The date (ms) of each x index. */
    public void setXValueFormatter(SparseArray<Long> xValues) {
        // Null becomes an empty map, so every label falls back to its index number.
        this.xValues = xValues == null ? new SparseArray<Long>() : xValues;
        invalidate();
    }

    public void setData(List<BarEntry> entries) {
        // Copied so later changes to the caller's list do not change what is drawn.
        this.entries = entries == null ? new ArrayList<BarEntry>() : new ArrayList<>(entries);
        highlighted = -1;
        invalidate();
    }

    public List<BarEntry> getData() {
        return entries;
    }

    /** The x label of an index. */
    public String getXLabel(int index) {
        Long date = xValues.get(index);
        // With no date stored, index 3 is labelled "3".
        return date == null ? String.valueOf(index) : DateUtil.format(date, "MM-dd");
    }

    /** Highlights the bar at this index (or none for -1) and fills the marker with it. */
    public void highlight(int index) {
        // Out-of-range indexes become -1; with 5 entries, highlight(7) clears the highlight.
        highlighted = index >= 0 && index < entries.size() ? index : -1;
        // The marker is refreshed only if the view implements Marker; any other view is still
        // drawn as it is.
        if (highlighted >= 0 && markerView instanceof Marker) {
            ((Marker) markerView).refreshContent(entries.get(highlighted));
        }
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN && !entries.isEmpty()) {
            // Width 600 and 4 entries give a 150px slot, so a touch at x=320 picks index 2; a
            // touch at x=600 gives 4, which highlight turns into -1.
            highlight((int) (event.getX() / slotWidth()));
            return true;
        }
        return super.onTouchEvent(event);
    }

    private float slotWidth() {
        // The max with 1 keeps an empty list from dividing by zero.
        return (float) getWidth() / Math.max(1, entries.size());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (entries.isEmpty()) {
            return;
        }
        // Starting at 0 means that when all values are 0 or below, max stays 0 and every bar has
        // zero height.
        float max = 0;
        for (BarEntry e : entries) {
            max = Math.max(max, e.getY());
        }
        // The bottom 1.5 text heights are kept for labels; bars fill the space above.
        float labelHeight = textPaint.getTextSize() * 1.5f;
        float chartHeight = getHeight() - labelHeight;
        float slot = slotWidth();
        for (int i = 0; i < entries.size(); i++) {
            BarEntry e = entries.get(i);
            // With chartHeight 300 and max 200, a y of 50 gives a 75px bar; negative values are
            // drawn as 0.
            float height = max <= 0 ? 0 : chartHeight * Math.max(0, e.getY()) / max;
            // The bar is half a slot wide and starts a quarter slot in, so it sits centred in its
            // slot.
            float left = i * slot + slot / 4;
            canvas.drawRect(left, chartHeight - height, left + slot / 2, chartHeight, barPaint);
            // The label comes from the entry's x value, not from i; its baseline sits a third of a
            // text height above the bottom edge.
            canvas.drawText(getXLabel((int) e.getX()), i * slot + slot / 2, getHeight() - textPaint.getTextSize() / 3, textPaint);
        }
        if (highlighted >= 0 && markerView != null) {
            // The marker view is not in any layout, so it is measured unconstrained and laid out
            // at the origin here before it can draw.
            markerView.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            markerView.layout(0, 0, markerView.getMeasuredWidth(), markerView.getMeasuredHeight());
            // Centred over the bar, then kept inside the view: width 600, slot 150, index 3 and a
            // 200px marker give 425, clamped to 400.
            float x = Math.max(0, Math.min(getWidth() - markerView.getMeasuredWidth(),
                    highlighted * slot + slot / 2 - markerView.getMeasuredWidth() / 2f));
            // save and restore undo the translate so later drawing is not shifted.
            canvas.save();
            canvas.translate(x, 0);
            markerView.draw(canvas);
            canvas.restore();
        }
    }
}
