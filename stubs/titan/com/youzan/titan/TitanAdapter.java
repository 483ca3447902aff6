// Stand-in for the maker's titan list library (not served): a RecyclerView adapter over a data list with
// header rows, footer rows and a "loading more" row shown while more pages are expected.
package com.youzan.titan;

import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.youzan.titan.holder.AutoViewHolder;

import java.util.ArrayList;
import java.util.List;

public abstract class TitanAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int TYPE_HEADER = -1000;
    private static final int TYPE_MORE = -2000;
    private static final int TYPE_FOOTER = -3000;

    protected List<T> data;
    private final List<View> headers = new ArrayList<>();
    private final List<View> footers = new ArrayList<>();
    private boolean hasMore;
    private boolean loadMoreEnabled;
    private View customMoreView;

    public TitanAdapter(List<T> data) {
        this.data = data == null ? new ArrayList<T>() : data;
    }

    /** Makes the holder of a data row. */
    protected abstract RecyclerView.ViewHolder createDataHolder(ViewGroup parent, int viewType);

    /** Fills a data row; position is the data index. */
    protected abstract void bindDataHolder(RecyclerView.ViewHolder holder, int position);

    /** View type of a data row (non-negative). */
    protected int getDataViewType(int position) {
        return 0;
    }

    public void setData(List<T> data) {
        this.data = data == null ? new ArrayList<T>() : data;
        notifyDataSetChanged();
    }

    /** The data list was changed in place. */
    public void notifyDataChanged() {
        notifyDataSetChanged();
    }

    public List<T> getData() {
        return data;
    }

    public void clearData() {
        clear();
    }

    /** Empties the data list. */
    public void clear() {
        data.clear();
        notifyDataSetChanged();
    }

    public void addData(List<T> more) {
        if (more != null) {
            data.addAll(more);
        }
        notifyDataSetChanged();
    }

    public T getItem(int position) {
        return data.get(position);
    }

    public void refreshAll() {
        notifyDataSetChanged();
    }

    /** Redraws the row of this data index. */
    public void refreshItem(int position) {
        notifyItemChanged(headers.size() + position);
    }

    public void addHeaderView(View view) {
        headers.add(view);
    }

    public void removeHeaderView() {
        headers.clear();
    }

    public boolean hasHeaderView() {
        return !headers.isEmpty();
    }

    /** Adds a footer row after the data. */
    public void addFooterView(View view) {
        footers.add(view);
    }

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
        notifyDataSetChanged();
    }

    public boolean hasMore() {
        return hasMore;
    }

    public void setLoadMoreEnabled(boolean enabled) {
        loadMoreEnabled = enabled;
        notifyDataSetChanged();
    }

    /** Shows this view as the "more" row (while more is expected) instead of a progress bar. */
    public void setCustomLoadMoreView(View view) {
        customMoreView = view;
        loadMoreEnabled = true;
        notifyDataSetChanged();
    }

    private boolean showsMoreRow() {
        return hasMore && loadMoreEnabled && !data.isEmpty();
    }

    /** Data index of an adapter position, or -1 for header, footer and loading rows. */
    public int toDataPosition(int adapterPosition) {
        int index = adapterPosition - headers.size();
        return index >= 0 && index < data.size() ? index : -1;
    }

    @Override
    public int getItemCount() {
        return headers.size() + data.size() + footers.size() + (showsMoreRow() ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        if (position < headers.size()) {
            return TYPE_HEADER - position;
        }
        int index = position - headers.size();
        if (index < data.size()) {
            return getDataViewType(index);
        }
        index -= data.size();
        if (index < footers.size()) {
            return TYPE_FOOTER - index;
        }
        return TYPE_MORE;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType > TYPE_MORE && viewType <= TYPE_HEADER) {
            return new AutoViewHolder(detached(headers.get(TYPE_HEADER - viewType)));
        }
        if (viewType <= TYPE_FOOTER) {
            return new AutoViewHolder(detached(footers.get(TYPE_FOOTER - viewType)));
        }
        if (viewType == TYPE_MORE && customMoreView != null) {
            return new AutoViewHolder(detached(customMoreView));
        }
        if (viewType == TYPE_MORE) {
            FrameLayout row = new FrameLayout(parent.getContext());
            row.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            row.addView(new ProgressBar(parent.getContext()), new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
            return new AutoViewHolder(row);
        }
        return createDataHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int index = toDataPosition(position);
        if (index >= 0) {
            bindDataHolder(holder, index);
        }
    }

    private static View detached(View view) {
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        return view;
    }
}
