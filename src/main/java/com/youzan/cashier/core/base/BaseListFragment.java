package com.youzan.cashier.core.base;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersAdapter;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersDecoration;
import com.youzan.cashier.base.BaseFragment;
import com.youzan.cashier.core.R;
import com.youzan.titan.TitanAdapter;
import com.youzan.titan.TitanRecyclerView;
import com.youzan.titan.internal.ItemClickSupport;

/**
 * A pull-to-refresh list screen. The list is the first TitanRecyclerView of getLayoutId()'s layout,
 * or, when there is none (or no layout), one the base adds, inside a SwipeRefreshLayout, with an
 * empty-state text and a loading spinner over it. Pulling calls onRefresh(); scrolling to the end
 * while load-more is enabled and the adapter expects more calls onLoadStart() then onLoadMore().
 * Subclasses fill the adapter and call stopRefreshing() when a load ends; the empty-state text
 * shows whenever the adapter's data is empty.
 * Several members have a second name because the screens call them so (see the end of the class).
 */
public abstract class BaseListFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {

    /** Empty-state images by kind: 0 no data, 1 no result, 2 not found, 3 network error. */
    protected final int[] emptyImages = {R.drawable.base_widget_placeholder, R.drawable.base_widget_placeholder,
            R.drawable.base_widget_placeholder, R.drawable.base_widget_placeholder};
    /**
     * These are aliases of the same array, not copies: a write through any one of them shows in
     * all.
     */
    protected final int[] emptyIcons = emptyImages;
    protected final int[] emptyStates = emptyImages;
    protected final int[] emptyViewTypes = emptyImages;
    protected final int[] noDataStates = emptyImages;
    protected final int[] stateViews = emptyImages;

    /** Log tag of the screen. */
    protected final String tag = getClass().getSimpleName();
    protected TitanRecyclerView recyclerView;
    private SwipeRefreshLayout refreshLayout;
    private TextView emptyView;
    private ProgressBar loadingView;
    private View contentView;
    private boolean loadMoreEnabled;
    /**
     * In px. It stays 0 until setDividerHeight is called, and is then drawn as at least 1 px.
     */
    private int dividerHeight;
    private int dividerColorRes = R.color.base_bg;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Layout id 0 means there is no layout, so the base builds the whole screen.
        View view = getLayoutId() == 0 ? null : super.onCreateView(inflater, container, savedInstanceState);
        recyclerView = view == null ? null : findList(view);
        // When the layout has no list, the base builds its own refresh layout, list, empty text
        // and spinner. It puts them inside the layout's root if that is a ViewGroup, or makes them
        // the root. Only this path sets refreshLayout, emptyView and loadingView. With a list from
        // the layout, the refresh, empty-state and loading calls do nothing.
        if (recyclerView == null) {
            FrameLayout frame = new FrameLayout(inflater.getContext());
            refreshLayout = new SwipeRefreshLayout(inflater.getContext());
            recyclerView = new TitanRecyclerView(inflater.getContext());
            // -1 is MATCH_PARENT and -2 is WRAP_CONTENT.
            refreshLayout.addView(recyclerView, new ViewGroup.LayoutParams(-1, -1));
            frame.addView(refreshLayout, new FrameLayout.LayoutParams(-1, -1));
            emptyView = new TextView(inflater.getContext());
            emptyView.setGravity(Gravity.CENTER);
            emptyView.setVisibility(View.GONE);
            frame.addView(emptyView, new FrameLayout.LayoutParams(-2, -2, Gravity.CENTER));
            loadingView = new ProgressBar(inflater.getContext());
            loadingView.setVisibility(View.GONE);
            frame.addView(loadingView, new FrameLayout.LayoutParams(-2, -2, Gravity.CENTER));
            if (view instanceof ViewGroup) {
                ((ViewGroup) view).addView(frame, new ViewGroup.LayoutParams(-1, -1));
            } else {
                view = frame;
            }
            refreshLayout.setOnRefreshListener(this);
        }
        contentView = view;
        // The arguments reach restoreState once, before the screen's first load.
        if (savedInstanceState == null && getArguments() != null) {
            restoreState(getArguments());
        }
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView list, int dx, int dy) {
                RecyclerView.Adapter adapter = list.getAdapter();
                // canScrollVertically(1) returns false once the bottom is reached.
                if (loadMoreEnabled && adapter instanceof TitanAdapter && ((TitanAdapter) adapter).hasMore()
                        && !list.canScrollVertically(1)) {
                    ((TitanAdapter) adapter).setHasMore(false);
                    onLoadStart();
                    onLoadMore();
                }
            }
        });
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initView runs after the base has set up the view, so the list helpers work there.
        initView(view, savedInstanceState);
    }

    /** Hook run once the view and list exist. */
    public void initView(View view, Bundle savedInstanceState) {
    }

    @Override
    public void onRefresh() {
    }

    public void onLoadMore() {
    }

    public void onLoadStart() {
    }

    public TitanRecyclerView getListView() {
        return recyclerView;
    }

    public Activity getHostActivity() {
        return getActivity();
    }

    /** New or restored arguments reach a list through reload(). */
    @Override
    public void loadData(Bundle args) {
        reload(args);
    }

    public void reload(Bundle args) {
    }

    @Override
    public void onFragmentVisible(boolean didInit) {
        super.onFragmentVisible(didInit);
        onVisible();
    }

    /** The list came into sight (first time or again). */
    public void onVisible() {
    }

    public void setLayoutManager(RecyclerView.LayoutManager layoutManager) {
        recyclerView.setLayoutManager(layoutManager);
    }

    /** Sets the list's adapter; the empty state follows its data from then on. */
    public void setAdapter(TitanAdapter adapter) {
        // The load-more flag is copied to each new adapter, so calling setLoadMoreEnabled before
        // setAdapter also holds.
        adapter.setLoadMoreEnabled(loadMoreEnabled);
        recyclerView.setAdapter(adapter);
        // Only whole-data, insert and remove notifications update the empty state.
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                showEmptyViewIfNoData();
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                showEmptyViewIfNoData();
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                showEmptyViewIfNoData();
            }
        });
        // Sets the empty state once for the data the adapter already holds.
        showEmptyViewIfNoData();
    }

    public void setLoadMoreEnabled(boolean enabled) {
        loadMoreEnabled = enabled;
        if (recyclerView.getAdapter() instanceof TitanAdapter) {
            ((TitanAdapter) recyclerView.getAdapter()).setLoadMoreEnabled(enabled);
        }
    }

    public void setRefreshEnabled(boolean enabled) {
        if (refreshLayout != null) {
            refreshLayout.setEnabled(enabled);
        }
    }

    public void setOnItemClickListener(ItemClickSupport.OnItemClickListener listener) {
        recyclerView.setOnItemClickListener(listener);
    }

    public void setStickyHeadersAdapter(StickyRecyclerHeadersAdapter adapter) {
        recyclerView.addItemDecoration(new StickyRecyclerHeadersDecoration(adapter));
    }

    public void addItemDecoration(RecyclerView.ItemDecoration decoration) {
        recyclerView.addItemDecoration(decoration);
    }

    /** Row divider height in dp, drawn by initItemDecoration(). */
    public void setDividerHeight(int dp) {
        // Converts dp to px: 2 dp at density 1.5 gives 3 px.
        dividerHeight = Math.round(dp * getResources().getDisplayMetrics().density);
    }

    /** Row divider colour, drawn by initItemDecoration(). */
    public void setDividerColor(int colorResId) {
        dividerColorRes = colorResId;
    }

    public void initItemDecoration() {
        // A height never set (0) still draws 1 px. Each call adds one more decoration.
        recyclerView.addItemDecoration(new RecycleViewDivider(getContext(), LinearLayoutManager.HORIZONTAL,
                Math.max(1, dividerHeight), getResources().getColor(dividerColorRes)));
    }

    public void stopRefreshing() {
        if (refreshLayout != null) {
            refreshLayout.setRefreshing(false);
        }
        hideLoadingView();
    }

    /** Shows or stops the pull-to-refresh spinner (stopping also hides the loading view). */
    public void setRefreshing(boolean refreshing) {
        if (!refreshing) {
            stopRefreshing();
        } else if (refreshLayout != null) {
            refreshLayout.setRefreshing(true);
        }
    }

    /** Sets the image and text shown while the list is empty. */
    public void setEmptyView(int imageResId, int textResId) {
        // Has no effect when the list came from the layout, since there is no base empty text
        // then.
        if (emptyView != null) {
            emptyView.setText(textResId);
            emptyView.setCompoundDrawablesWithIntrinsicBounds(0, imageResId, 0, 0);
        }
    }

    /** Shows the empty state when the adapter has no data rows. */
    public void updateEmptyView() {
        showEmptyViewIfNoData();
    }

    private void showEmptyViewIfNoData() {
        RecyclerView.Adapter adapter = recyclerView.getAdapter();
        // For a TitanAdapter its data list decides, not getItemCount(). Other adapters go by item
        // count, and no adapter at all counts as empty.
        boolean empty = adapter == null || (adapter instanceof TitanAdapter
                ? ((TitanAdapter) adapter).getData().isEmpty() : adapter.getItemCount() == 0);
        if (emptyView != null) {
            emptyView.setVisibility(empty ? View.VISIBLE : View.GONE);
        }
    }

    public void showEmptyView() {
        // The spinner is hidden first, since both sit centred in the same frame.
        hideLoadingView();
        if (emptyView != null) {
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    /** The network-error state; tapping it calls onRetry(). */
    public void showErrorView() {
        setEmptyView(emptyImages[3], R.string.core_net_error);
        showEmptyView();
        if (emptyView != null) {
            emptyView.setOnClickListener(v -> onRetry());
        }
    }

    /** The error state was tapped: by default loadData() again. */
    public void onRetry() {
        loadData();
    }

    /** The screen's first load; by default a refresh. */
    public void loadData() {
        onRefresh();
    }

    /** Shows the empty state with this image and text (a failed load). */
    public void showError(int imageResId, int textResId) {
        setEmptyView(imageResId, textResId);
        showEmptyView();
    }

    public void showLoadingView() {
        if (loadingView != null) {
            loadingView.setVisibility(View.VISIBLE);
        }
    }

    public void hideLoadingView() {
        if (loadingView != null) {
            loadingView.setVisibility(View.GONE);
        }
    }

    /** Background of the whole list screen. */
    public void setListBackground(int colorResId) {
        if (contentView != null) {
            // Both the root and the list are painted, since the list may not fill the root.
            contentView.setBackgroundResource(colorResId);
        }
        recyclerView.setBackgroundResource(colorResId);
    }

    /** Starts over from the first page: refreshes as a pull would. */
    public void loadFirstPage() {
        if (refreshLayout != null) {
            refreshLayout.setRefreshing(true);
        }
        onRefresh();
    }

    /** Forgets the pages loaded so far: load-more waits until the next page says there are more. */
    public void resetPaging() {
        if (recyclerView.getAdapter() instanceof TitanAdapter) {
            ((TitanAdapter) recyclerView.getAdapter()).setHasMore(false);
        }
    }

    // Second names used by some screens for the members above.
    public void setEmptyState(int imageResId, int textResId) { setEmptyView(imageResId, textResId); }
    public void setNoDataState(int imageResId, int textResId) { setEmptyView(imageResId, textResId); }
    public void finishRefresh() { stopRefreshing(); }
    public void finishRefreshing() { stopRefreshing(); }
    /**
     * Only stops refreshing; it does not set hasMore again.
     */
    public void finishLoadMore() { stopRefreshing(); }
    public void showLoading() { showLoadingView(); }
    public void hideLoading() { hideLoadingView(); }
    public void setContentBackground(int colorResId) { setListBackground(colorResId); }
    public void setBackgroundColorRes(int colorResId) { setListBackground(colorResId); }
    public void setBackgroundRes(int resId) { setListBackground(resId); }

    /**
     * Searches depth-first in child order, and the first TitanRecyclerView found wins.
     */
    private static TitanRecyclerView findList(View view) {
        if (view instanceof TitanRecyclerView) {
            return (TitanRecyclerView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                TitanRecyclerView found = findList(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
