/*
 * Gives every RecyclerView item an equal inset on all four sides, converted once from a dimension
 * resource to pixels.
 */
package com.youzan.cashier.core.widget;

import android.content.Context;
import android.graphics.Rect;
import android.support.annotation.DimenRes;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class MarginDecoration extends RecyclerView.ItemDecoration {
    private int margin;

    public MarginDecoration(Context context, @DimenRes int margin) {
        this.margin = context.getResources().getDimensionPixelSize(margin);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Neighbouring items each add their own inset, so the gap between two items is double the
        // margin.
        outRect.set(margin, margin, margin, margin);
    }
}
