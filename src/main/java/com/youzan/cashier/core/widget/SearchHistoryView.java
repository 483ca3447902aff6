/*
 * Shows a vertical list of history strings in a TitanRecyclerView through a QuickAdapter, with
 * optional text header and footer rows. setData stores the list both in this view and in the
 * adapter, and onItemClick reads the clicked string back from the stored list before passing it to
 * SearchHistoryItemClickListener. Footer clicks reach the same listener through onFooterClick.
 */
package com.youzan.cashier.core.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.youzan.cashier.base.utils.DensityUtil;
import com.youzan.cashier.core.R;
import com.youzan.cashier.core.base.RecycleViewDivider;
import com.youzan.titan.QuickAdapter;
import com.youzan.titan.TitanRecyclerView;
import com.youzan.titan.holder.AutoViewHolder;
import com.youzan.titan.internal.ItemClickSupport;

import java.util.List;

public class SearchHistoryView extends LinearLayout implements ItemClickSupport.OnItemClickListener {
    private TitanRecyclerView recyclerView;

    /**
     * Kept alongside the adapter so onItemClick can look up the clicked string; it stays null
     * until setData runs.
     */
    private List<String> historyData;

    /**
     * Built during field initialization, while historyData is still null, so the list has no rows
     * until setData hands the adapter a list.
     */
    private QuickAdapter<String> adapter= new QuickAdapter<String>(R.layout.search_view_item,historyData) {
        @Override
        public void convert(AutoViewHolder holder, int position,String data) {
            holder.getTextView(R.id.search_view_item_text).setText(data);
        }
    };

    /**
     * Stored because setFooter and setHeader build their TextViews with it.
     */
    private Context context;
    private SearchHistoryItemClickListener itemClickListener;

    public SearchHistoryView(Context context) {
        super(context);
        this.context = context;

        initView(context, null);
    }

    public SearchHistoryView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;

        initView(context, attrs);
    }

    public SearchHistoryView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;

        initView(context, attrs);
    }

    private void initView(Context context, @Nullable AttributeSet attrs) {
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.view_search_history, this, true);
        recyclerView = (TitanRecyclerView) findViewById(R.id.search_history_rv);
        recyclerView.addItemDecoration(new RecycleViewDivider(getContext(), LinearLayoutManager.HORIZONTAL, 1, getResources().getColor(R.color.base_bg)));
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // The adapter is the field created above; every later data, header and footer change goes
        // through it.
        recyclerView.setAdapter(adapter);
        recyclerView.setHasMore(false);
        recyclerView.setOnItemClickListener(this);
    }

    public void clearHistory() {
        adapter.clearData();
    }

    @Override
    public void onItemClick(RecyclerView parent, View view, int position, long id) {
        // Without a listener clicks are ignored; with one, position indexes historyData, so
        // setData must have run first.
        if (itemClickListener != null) {
            itemClickListener.onHistoryItemClick(historyData.get(position));
        }
    }

    public void setData(List<String> data){
        this.historyData = data;
        adapter.setData(this.historyData);
    }

    /**
     * Each call adds one more footer view rather than replacing an earlier one;
     * notifyDataSetChanged makes the list redraw with it.
     */
    public void setFooter(String label) {
        TextView textView = new TextView(context);
        textView.setText(label);
        textView.setGravity(Gravity.CENTER);
        // Padding of 10 density-independent units converted to pixels, applied only above and
        // below the footer, while the header pads all four sides.
        int padding = DensityUtil.dpToPx(context, 10.0);
        textView.setPadding(0, padding, 0, padding);
        textView.setTextColor(context.getResources().getColor(R.color.item_text_hint));

        textView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.onFooterClick();
                }
            }
        });

        adapter.addFooterView(textView);
        adapter.notifyDataSetChanged();
    }

    /**
     * As with setFooter, each call adds another header; headers get no click handling.
     */
    public void setHeader(String label) {
        TextView headerView = new TextView(context);
        headerView.setText(label);
        int padding = DensityUtil.dpToPx(context, 10.0);
        headerView.setPadding(padding, padding, padding, padding);
        headerView.setTextColor(context.getResources().getColor(R.color.item_text_hint));

        adapter.addHeaderView(headerView);
        adapter.notifyDataSetChanged();
    }

    public void setListener(SearchHistoryItemClickListener listener) {
        itemClickListener = listener;
    }

    public interface SearchHistoryItemClickListener {
        void onFooterClick();
        void onHistoryItemClick(String inputText);
    }
}
