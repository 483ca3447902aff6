// Stand-in for the public WheelPicker library (com.aigestudio.wheelpicker, not served): a flat wheel that
// shows visibleItemCount rows around the selected item; dragging moves the selection row by row and
// reports it on release. Curved and atmospheric drawing are taken as settings but drawn flat.
package com.aigestudio.wheelpicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class WheelPicker extends View {

    public static final int ALIGN_CENTER = 0, ALIGN_LEFT = 1, ALIGN_RIGHT = 2;

    public interface OnItemSelectedListener {
        void onItemSelected(WheelPicker picker, Object data, int position);
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private List data = new ArrayList();
    private int selected;
    private int visibleItemCount = 7;
    private int textColor = 0xff888888;
    private int selectedTextColor = 0xff000000;
    private boolean indicator;
    private int indicatorColor = 0xffcccccc;
    private boolean curved;
    private boolean atmospheric;
    private int itemAlign = ALIGN_CENTER;
    private OnItemSelectedListener listener;
    private float downY;
    private int downSelected;

    public WheelPicker(Context context) {
        this(context, null);
    }

    public WheelPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextSize(18 * context.getResources().getDisplayMetrics().scaledDensity);
    }

    public void setData(List data) {
        this.data = data == null ? new ArrayList() : data;
        selected = Math.max(0, Math.min(selected, this.data.size() - 1));
        requestLayout();
        invalidate();
    }

    public void setSelectedItemPosition(int position) {
        selected = Math.max(0, Math.min(position, data.size() - 1));
        invalidate();
    }

    public int getCurrentItemPosition() {
        return selected;
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.listener = listener;
    }

    public void setItemTextSize(int size) {
        paint.setTextSize(size);
        requestLayout();
        invalidate();
    }

    public void setSelectedItemTextColor(int color) {
        selectedTextColor = color;
        invalidate();
    }

    public void setVisibleItemCount(int count) {
        visibleItemCount = count;
        requestLayout();
    }

    public void setIndicator(boolean hasIndicator) {
        indicator = hasIndicator;
        invalidate();
    }

    public void setIndicatorColor(int color) {
        indicatorColor = color;
        invalidate();
    }

    /**
     * The curved flag is stored but onDraw never reads it, so rows are always drawn flat; the
     * WheelPicker library instead draws the rows bent around a cylinder when curved is on.
     */
    public void setCurved(boolean curved) {
        this.curved = curved;
    }

    public void setAtmospheric(boolean atmospheric) {
        this.atmospheric = atmospheric;
        invalidate();
    }

    public void setItemAlign(int align) {
        itemAlign = align;
        invalidate();
    }

    private int rowHeight() {
        return (int) (paint.getFontSpacing() * 1.6f);
    }

    /**
     * Width ignores the item texts: with wrap_content it takes all the space offered. The library
     * measures the widest item text for its width.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = rowHeight() * visibleItemCount + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int row = rowHeight();
        int centerTop = (getHeight() - row) / 2;
        int half = visibleItemCount / 2;
        for (int i = -half; i <= half; i++) {
            int index = selected + i;
            if (index < 0 || index >= data.size()) {
                continue;
            }
            String text = String.valueOf(data.get(index));
            paint.setColor(i == 0 ? selectedTextColor : textColor);
            paint.setAlpha(atmospheric && i != 0 ? Math.max(60, 255 - Math.abs(i) * 60) : 255);
            float width = paint.measureText(text);
            float x = itemAlign == ALIGN_LEFT ? getPaddingLeft()
                    : itemAlign == ALIGN_RIGHT ? getWidth() - getPaddingRight() - width
                    : (getWidth() - width) / 2;
            float y = centerTop + i * row + (row - paint.ascent() - paint.descent()) / 2;
            canvas.drawText(text, x, y, paint);
        }
        if (indicator) {
            paint.setColor(indicatorColor);
            paint.setAlpha(255);
            canvas.drawLine(0, centerTop, getWidth(), centerTop, paint);
            canvas.drawLine(0, centerTop + row, getWidth(), centerTop + row, paint);
        }
    }

    /**
     * Dragging only moves the selection by whole rows from the row held at touch down, with no
     * fling or settling scroll as in the library. The listener fires on every release, even when
     * the selection did not change.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                downSelected = selected;
                return true;
            case MotionEvent.ACTION_MOVE:
                setSelectedItemPosition(downSelected + Math.round((downY - event.getY()) / rowHeight()));
                return true;
            case MotionEvent.ACTION_UP:
                if (Math.abs(event.getY() - downY) < rowHeight() / 2f) {
                    // a tap on a row above or below the centre selects that row
                    setSelectedItemPosition(selected + Math.round((event.getY() - getHeight() / 2f) / rowHeight()));
                }
                if (listener != null && !data.isEmpty()) {
                    listener.onItemSelected(this, data.get(selected), selected);
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
