/*
 * Drives paged loading for a RecyclerView screen. onViewCreated builds the list through initView,
 * then passes the arguments to onArgumentsChanged; that hook and onRestoreState only post the
 * reload runnable, which loads the first page. The scroll listener asks for currentPage + 1 while
 * hasMore is set and no load is running. Results return on the main thread into onDataLoaded. The
 * fields loading, loadingPage, currentPage and hasMore coordinate this so at most one load runs at
 * a time, and a cancelled load never delivers.
 */
package com.youzan.cashier.base;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * A paged list: the first RecyclerView in the layout gets getLayoutManager() and getAdapter();
 * pages from loadData(page) (first page 1) fill dataList, the next page loads when the list is
 * scrolled to its end while more are expected. New or restored arguments reload from the first
 * page; the reload is posted, so a subclass can take the new arguments first.
 */
public abstract class AbsListFragment<T> extends BaseFragment {

    protected RecyclerView recyclerView;
    protected final List<T> dataList = new ArrayList<>();

    /**
     * Bound to the main looper, so posted reloads run on the UI thread after the current callback
     * finishes.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable reload = new Runnable() {
        @Override
        public void run() {
            loadPage(getFirstPage());
        }
    };
    /**
     * Non-null while a request is in flight; the scroll listener checks it so reaching the end
     * twice does not start a second next-page request.
     */
    private Subscription loading;
    /**
     * The page being requested; onDataLoaded reads it to choose between replacing and appending.
     */
    private int loadingPage;
    private int currentPage;
    private boolean hasMore;

    /** The page as an Observable; it may emit on any thread. */
    protected abstract Observable<List<T>> loadData(int page);

    protected int getPageSize() {
        return 20;
    }

    protected int getFirstPage() {
        return 1;
    }

    protected RecyclerView.LayoutManager getLayoutManager() {
        return createLayoutManager();
    }

    protected RecyclerView.LayoutManager createLayoutManager() {
        return new LinearLayoutManager(getContext());
    }

    protected RecyclerView.Adapter getAdapter() {
        return createAdapter();
    }

    /** Subclasses give their adapter here or in getAdapter(). */
    protected RecyclerView.Adapter createAdapter() {
        // Reached only when a subclass overrides neither getAdapter nor createAdapter, because
        // initView always calls getAdapter.
        throw new IllegalStateException(getClass().getName() + " gives no adapter");
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onInitView((ViewGroup) view);
        onArgumentsChanged(getArguments());
    }

    protected void onInitView(ViewGroup view) {
        initView(view);
    }

    protected void initView(ViewGroup parent) {
        recyclerView = findRecyclerView(parent);
        if (recyclerView == null) {
            throw new IllegalStateException(getClass().getName() + " layout has no RecyclerView");
        }
        recyclerView.setLayoutManager(getLayoutManager());
        recyclerView.setAdapter(getAdapter());
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView view, int dx, int dy) {
                // canScrollVertically(1) is false once the bottom is reached. For example, with
                // currentPage 2, hasMore true and nothing loading, page 3 is requested.
                if (hasMore && loading == null && !view.canScrollVertically(1)) {
                    loadPage(currentPage + 1);
                }
            }
        });
    }

    @Override
    protected void onArgumentsChanged(Bundle args) {
        super.onArgumentsChanged(args);
        refresh();
    }

    @Override
    public void onRestoreState(Bundle savedState) {
        super.onRestoreState(savedState);
        refresh();
    }

    /** Loads the page now, dropping a load still running. */
    protected void loadPage(final int page) {
        // Cancelling first means a refresh that starts during a next-page load drops the older
        // response, so it cannot append onto the new first page.
        cancelLoad();
        loadingPage = page;
        loading = loadData(page)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<List<T>>() {
                    @Override
                    public void call(List<T> data) {
                        loading = null;
                        currentPage = page;
                        // A full page means more may follow. With page size 20, a page of 20 keeps
                        // paging on, while a page of 7 or null stops it.
                        setListHasMore(data != null && data.size() >= getPageSize());
                        onDataLoaded(data);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable error) {
                        loading = null;
                        // A failed load stops scroll paging until the next refresh; dataList and
                        // currentPage stay as they were.
                        setListHasMore(false);
                    }
                });
    }

    /** Puts a loaded page into dataList (the first page, or null, replaces it) and redraws the list. */
    protected void onDataLoaded(List<T> data) {
        // A page at or below the first page replaces the list, and later pages append. For
        // example, page 2 adds its items after the first 20, while null data empties the list.
        if (data == null || loadingPage <= getFirstPage()) {
            dataList.clear();
        }
        if (data != null) {
            dataList.addAll(data);
        }
        if (recyclerView != null && recyclerView.getAdapter() != null) {
            recyclerView.getAdapter().notifyDataSetChanged();
        }
    }

    protected void setListHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }

    @Override
    public void onDestroyView() {
        // Drops a pending reload and the running request so neither can call back after the view
        // is gone.
        handler.removeCallbacks(reload);
        cancelLoad();
        super.onDestroyView();
    }

    private void refresh() {
        // Removing before posting collapses several refreshes in one main-loop turn into a single
        // first-page load.
        handler.removeCallbacks(reload);
        handler.post(reload);
    }

    private void cancelLoad() {
        if (loading != null) {
            loading.unsubscribe();
            loading = null;
        }
    }

    /**
     * Searches depth-first in child order, and the root view itself counts, so the first
     * RecyclerView found wins.
     */
    private static RecyclerView findRecyclerView(View view) {
        if (view instanceof RecyclerView) {
            return (RecyclerView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                RecyclerView found = findRecyclerView(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
