// Stand-in for the maker's hunterview share sheet (not served): a grid of share targets in a set number of
// columns above a cancel button; reports the clicked target and cancel.
package com.qima.hunterview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class HunterView extends LinearLayout {

    public interface onItemClickedListener {
        void onItemClicked(HunterItem item);
    }

    public interface onCancelClickedListener {
        void onCancelClicked();
    }

    private final LinearLayout grid;
    private List<HunterItem> items = new ArrayList<>();
    private int columnNum = 4;
    private onItemClickedListener itemListener;
    private onCancelClickedListener cancelListener;

    public HunterView(Context context) {
        this(context, null);
    }

    public HunterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        grid = new LinearLayout(context);
        grid.setOrientation(VERTICAL);
        addView(grid, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        Button cancel = new Button(context);
        cancel.setText(android.R.string.cancel);
        cancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cancelListener != null) {
                    cancelListener.onCancelClicked();
                }
            }
        });
        addView(cancel, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setHunterItemList(List<HunterItem> items) {
        this.items = items == null ? new ArrayList<HunterItem>() : items;
        rebuild();
    }

    public void setColumnNum(int columnNum) {
        this.columnNum = Math.max(1, columnNum);
        rebuild();
    }

    public void setOnItemClickedListener(onItemClickedListener listener) {
        itemListener = listener;
    }

    public void setOnCancelClickedListener(onCancelClickedListener listener) {
        cancelListener = listener;
    }

    private void rebuild() {
        grid.removeAllViews();
        LinearLayout row = null;
        for (int i = 0; i < items.size(); i++) {
            if (i % columnNum == 0) {
                row = new LinearLayout(getContext());
                grid.addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            }
            final HunterItem item = items.get(i);
            TextView cell = new TextView(getContext());
            cell.setText(item.getTitle());
            cell.setGravity(Gravity.CENTER);
            int pad = (int) (12 * getResources().getDisplayMetrics().density);
            cell.setPadding(pad, pad, pad, pad);
            if (item.getIconResId() != 0) {
                cell.setCompoundDrawablesWithIntrinsicBounds(0, item.getIconResId(), 0, 0);
            }
            cell.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemListener != null) {
                        itemListener.onItemClicked(item);
                    }
                }
            });
            row.addView(cell, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
        if (row != null) {
            for (int i = items.size() % columnNum; i > 0 && i < columnNum; i++) {
                row.addView(new View(getContext()), new LayoutParams(0, 0, 1));
            }
        }
    }
}
