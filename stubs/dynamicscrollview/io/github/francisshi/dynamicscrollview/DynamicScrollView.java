// Stand-in for DynamicScrollView (io.github.francisshi, a public library no registry here serves):
// a sideways row of item views with a "+" tile at its end and a "×" on each item to remove it.
package io.github.francisshi.dynamicscrollview;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class DynamicScrollView extends HorizontalScrollView {

    /** Taps on an item, on "+" (the view returned is added; null adds nothing now) and on "×". */
    public interface DynamicScrollViewListener {
        void onItemClick(int pos);

        View onAddItem(int pos);

        void onRemoveItem(int pos);
    }

    private final LinearLayout row;
    private final TextView addTile;
    private final int itemSize;
    private DynamicScrollViewListener listener;

    public DynamicScrollView(Context context) {
        this(context, null);
    }

    public DynamicScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        itemSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 96, getResources().getDisplayMetrics());
        row = new LinearLayout(context);
        row.setOrientation(LinearLayout.HORIZONTAL);
        addView(row, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        addTile = new TextView(context);
        addTile.setText("+");
        addTile.setGravity(Gravity.CENTER);
        addTile.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 32);
        addTile.setBackgroundColor(0xffeeeeee);
        addTile.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    View added = listener.onAddItem(getItemCount());
                    if (added != null) {
                        addItemView(added);
                    }
                }
            }
        });
        row.addView(addTile, tileParams());
    }

    public void setDynamicScrollViewListener(DynamicScrollViewListener listener) {
        this.listener = listener;
    }

    public int getItemCount() {
        return row.getChildCount() - 1;
    }

    /** Adds the view as the last item, before the "+" tile. */
    public void addItemView(View view) {
        final FrameLayout item = new FrameLayout(getContext());
        item.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        TextView remove = new TextView(getContext());
        remove.setText("×");
        remove.setTextColor(0xffffffff);
        remove.setBackgroundColor(0x99000000);
        remove.setGravity(Gravity.CENTER);
        int s = itemSize / 4;
        item.addView(remove, new FrameLayout.LayoutParams(s, s, Gravity.TOP | Gravity.END));
        item.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(row.indexOfChild(item));
                }
            }
        });
        remove.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                int pos = row.indexOfChild(item);
                if (pos >= 0) {
                    row.removeView(item);
                    if (listener != null) {
                        listener.onRemoveItem(pos);
                    }
                }
            }
        });
        row.addView(item, getItemCount(), tileParams());
    }

    private LinearLayout.LayoutParams tileParams() {
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(itemSize, itemSize);
        lp.rightMargin = itemSize / 8;
        return lp;
    }
}
