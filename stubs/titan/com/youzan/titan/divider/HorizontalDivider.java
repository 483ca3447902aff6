// Stand-in for the maker's titan list library (not served): draws a line of a given colour and size under each row (the last one only when asked).
package com.youzan.titan.divider;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class HorizontalDivider extends RecyclerView.ItemDecoration {

    private final Paint paint = new Paint();
    private final int size;
    private final int marginLeft;
    private final int marginRight;
    private final boolean showLast;

    private HorizontalDivider(Builder builder) {
        paint.setColor(builder.color);
        size = builder.size;
        marginLeft = builder.marginLeft;
        marginRight = builder.marginRight;
        showLast = builder.showLast;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(0, 0, 0, isLast(view, parent) ? 0 : size);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int left = parent.getPaddingLeft() + marginLeft;
        int right = parent.getWidth() - parent.getPaddingRight() - marginRight;
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (isLast(child, parent)) {
                continue;
            }
            int top = child.getBottom();
            c.drawRect(left, top, right, top + size, paint);
        }
    }

    /** The last row has no line under it unless the builder asked for one. */
    private boolean isLast(View child, RecyclerView parent) {
        RecyclerView.Adapter adapter = parent.getAdapter();
        return !showLast && adapter != null
                && parent.getChildAdapterPosition(child) == adapter.getItemCount() - 1;
    }

    public static class Builder {
        private final Context context;
        private int color = 0xffe5e5e5;
        private int size = 1;
        private int marginLeft;
        private int marginRight;
        private boolean showLast;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder colorResId(int colorResId) {
            color = context.getResources().getColor(colorResId);
            return this;
        }

        public Builder sizeResId(int sizeResId) {
            size = context.getResources().getDimensionPixelSize(sizeResId);
            return this;
        }

        public Builder margin(int left, int right) {
            marginLeft = left;
            marginRight = right;
            return this;
        }

        public Builder marginResId(int leftResId, int rightResId) {
            return margin(context.getResources().getDimensionPixelSize(leftResId),
                    context.getResources().getDimensionPixelSize(rightResId));
        }

        public Builder marginResId(int resId) {
            return marginResId(resId, resId);
        }

        public Builder showLastDivider() {
            showLast = true;
            return this;
        }

        public HorizontalDivider build() {
            return new HorizontalDivider(this);
        }
    }
}
