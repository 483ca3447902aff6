/*
 * Lists the titles of the shop's marketing activities and pages through them with an
 * ActivitiesPresenter. onCreate asks for the first page, and the scroll listener asks for the next
 * one when the last row shows. The presenter answers through showActivities, onLoadFailed and
 * setLoadMoreEnabled. The loadMoreEnabled flag is switched off before each request and back on
 * only by the presenter, which keeps page requests to one at a time.
 */
package com.youzan.cashier.main.activities.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.youzan.cashier.base.AbsBaseActivity;
import com.youzan.cashier.base.IPresenter;
import com.youzan.cashier.core.http.entity.ActivitiesListItem;
import com.youzan.cashier.core.presenter.activities.ActivitiesPresenter;
import com.youzan.cashier.core.presenter.activities.interfaces.IActivitiesContract;
import com.youzan.cashier.main.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The shop's marketing activities (//home/activities), a page at a time as the list scrolls down.
 */
public class ActivitiesActivity extends AbsBaseActivity implements IActivitiesContract.IActivitiesView {

    private ActivitiesPresenter presenter;
    private ArrayAdapter<String> adapter;
    /**
     * Starts false, so no page beyond the first is asked for until the presenter enables it.
     */
    private boolean loadMoreEnabled;

    @Override
    protected int getLayoutId() {
        return R.layout.main_activity_simple_list;
    }

    @Override
    protected IPresenter createPresenter() {
        presenter = new ActivitiesPresenter();
        presenter.attachView(this);
        return presenter;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((TextView) findViewById(R.id.simple_list_header)).setText(R.string.activities_title);
        ListView list = (ListView) findViewById(R.id.simple_list);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<String>());
        list.setAdapter(adapter);
        list.setEmptyView(findViewById(R.id.simple_list_empty));
        list.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int first, int visible, int total) {
                // Example: first 10, visible 8, total 18 gives 18 >= 18, so the end is in view.
                // The total > 0 check keeps an empty list from asking.
                if (loadMoreEnabled && total > 0 && first + visible >= total) {
                    // Cleared before the call because onScroll fires many times while the end
                    // stays visible; without it each callback would ask for the same page again.
                    loadMoreEnabled = false;
                    presenter.loadMore();
                }
            }
        });
        // Uses the presenter field set in createPresenter, which must already have run by this
        // point.
        presenter.refresh();
    }

    @Override
    public void showActivities(List<ActivitiesListItem> activities, boolean isFirstPage) {
        if (isFirstPage) {
            // Only the first page replaces the rows; later pages are appended.
            adapter.clear();
        }
        for (ActivitiesListItem item : activities) {
            // A missing title still takes a row, shown as blank text.
            adapter.add(item.title == null ? "" : item.title);
        }
    }

    @Override
    public void onLoadFailed() {
        // Shows the empty view even if earlier pages are already in the list.
        findViewById(R.id.simple_list_empty).setVisibility(View.VISIBLE);
    }

    @Override
    public void setLoadMoreEnabled(boolean enabled) {
        loadMoreEnabled = enabled;
    }
}
