// Stand-in for the maker's titan list library (not served): click and long-click listeners for the rows of a TitanRecyclerView.
package com.youzan.titan.internal;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public class ItemClickSupport {

    private ItemClickSupport() {
    }

    /** position is the data index (header rows are not counted). */
    public interface OnItemClickListener {
        void onItemClick(RecyclerView parent, View view, int position, long id);
    }

    public interface OnItemLongClickListener {
        boolean onItemLongClick(RecyclerView parent, View view, int position, long id);
    }
}
