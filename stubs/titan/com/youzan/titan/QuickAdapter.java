// Stand-in for the maker's titan list library (not served): a TitanAdapter whose rows are all inflated from
// one layout and filled by convert().
package com.youzan.titan;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.youzan.titan.holder.AutoViewHolder;

import java.util.List;

public abstract class QuickAdapter<T> extends TitanAdapter<T> {

    private final int layoutResId;

    public QuickAdapter(int layoutResId) {
        this(layoutResId, null);
    }

    public QuickAdapter(int layoutResId, List<T> data) {
        super(data);
        this.layoutResId = layoutResId;
    }

    /** Fills a row; by default hands on to bindView (the other name subclasses override). */
    public void convert(AutoViewHolder holder, int position, T item) {
        bindView(holder, position, item);
    }

    public void bindView(AutoViewHolder holder, int position, T item) {
    }

    /** Binds a data row; by default hands on to convert. */
    public void onBindItem(AutoViewHolder holder, int position, T item) {
        convert(holder, position, item);
    }

    @Override
    protected RecyclerView.ViewHolder createDataHolder(ViewGroup parent, int viewType) {
        return new AutoViewHolder(LayoutInflater.from(parent.getContext()).inflate(layoutResId, parent, false));
    }

    @Override
    protected void bindDataHolder(RecyclerView.ViewHolder holder, int position) {
        onBindItem((AutoViewHolder) holder, position, data.get(position));
    }
}
