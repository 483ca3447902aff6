// Stand-in for the maker's titan list library (not served): a RecyclerView that reports row clicks and long
// clicks by data index and passes the "more pages" state to its TitanAdapter.
package com.youzan.titan;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

import com.youzan.titan.internal.ItemClickSupport;

public class TitanRecyclerView extends RecyclerView {

    private ItemClickSupport.OnItemClickListener clickListener;
    private ItemClickSupport.OnItemLongClickListener longClickListener;

    public TitanRecyclerView(Context context) {
        this(context, null);
    }

    public TitanRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /** Lists vertically until the app sets another layout manager. */
    public TitanRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setLayoutManager(new LinearLayoutManager(context));
    }

    public void setOnItemClickListener(ItemClickSupport.OnItemClickListener listener) {
        clickListener = listener;
    }

    public void setOnItemLongClickListener(ItemClickSupport.OnItemLongClickListener listener) {
        longClickListener = listener;
    }

    public void setHasMore(boolean hasMore) {
        if (getAdapter() instanceof TitanAdapter) {
            ((TitanAdapter) getAdapter()).setHasMore(hasMore);
        }
    }

    /** The adapter's "more" row becomes this view (set the adapter first). */
    public void setCustomLoadMoreView(View view) {
        if (getAdapter() instanceof TitanAdapter) {
            ((TitanAdapter) getAdapter()).setCustomLoadMoreView(view);
        }
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        ViewHolder holder = getChildViewHolder(child);
        if (holder != null && getAdapter() instanceof TitanAdapter && holder.getItemViewType() < 0) {
            return; // header, footer and loading rows keep their own listeners
        }
        child.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = dataPosition(v);
                if (clickListener != null && position >= 0) {
                    clickListener.onItemClick(TitanRecyclerView.this, v, position, getAdapter().getItemId(position));
                }
            }
        });
        child.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                int position = dataPosition(v);
                return longClickListener != null && position >= 0
                        && longClickListener.onItemLongClick(TitanRecyclerView.this, v, position,
                        getAdapter().getItemId(position));
            }
        });
    }

    private int dataPosition(View child) {
        int position = getChildAdapterPosition(child);
        if (position == NO_POSITION) {
            return -1;
        }
        return getAdapter() instanceof TitanAdapter ? ((TitanAdapter) getAdapter()).toDataPosition(position) : position;
    }
}
