// Stand-in for AndroidSwipeLayout's SwipeItemRecyclerMangerImpl (not served): remembers which rows of a
// RecyclerView adapter are open (one at a time) and opens or closes each row's SwipeLayout when it is bound.
package com.daimajia.swipe.implments;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.daimajia.swipe.SwipeLayout;
import com.daimajia.swipe.interfaces.SwipeAdapterInterface;

import java.util.HashSet;
import java.util.Set;

public class SwipeItemRecyclerMangerImpl {

    private final RecyclerView.Adapter adapter;
    /**
     * At most one row is kept open. The real manager also has a multiple mode, chosen with
     * setMode, which this stub lacks.
     */
    private final Set<Integer> openPositions = new HashSet<>();
    private final Set<SwipeLayout> shownLayouts = new HashSet<>();

    public SwipeItemRecyclerMangerImpl(RecyclerView.Adapter adapter) {
        if (!(adapter instanceof SwipeAdapterInterface)) {
            throw new IllegalArgumentException("adapter must implement SwipeAdapterInterface");
        }
        this.adapter = adapter;
    }

    /** Ties the row view at this position to its open state. */
    public void bind(View view, int position) {
        int id = ((SwipeAdapterInterface) adapter).getSwipeLayoutResourceId(position);
        SwipeLayout layout = (SwipeLayout) view.findViewById(id);
        if (layout == null) {
            throw new IllegalStateException("can not find SwipeLayout in target view");
        }
        State state = (State) layout.getTag(id);
        if (state == null) {
            state = new State();
            layout.addSwipeListener(state);
            layout.setTag(id, state);
            shownLayouts.add(layout);
        }
        state.position = position;
        if (openPositions.contains(position)) {
            layout.open();
        } else {
            layout.close();
        }
    }

    public void openItem(int position) {
        openPositions.clear();
        openPositions.add(position);
        adapter.notifyDataSetChanged();
    }

    public void closeAllExcept(SwipeLayout keep) {
        for (SwipeLayout layout : shownLayouts) {
            if (layout != keep) {
                layout.close();
            }
        }
    }

    public void closeAllItems() {
        openPositions.clear();
        for (SwipeLayout layout : shownLayouts) {
            layout.close();
        }
    }

    private class State implements SwipeLayout.SwipeListener {
        int position;

        @Override
        public void onOpen(SwipeLayout layout) {
            openPositions.clear();
            openPositions.add(position);
        }

        @Override
        public void onClose(SwipeLayout layout) {
            openPositions.remove(position);
        }
    }
}
