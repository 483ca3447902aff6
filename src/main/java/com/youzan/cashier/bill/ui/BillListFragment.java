/*
 * Lists bills page by page for search results, online bills and local bills. The arguments decide
 * isLocal and the optional search filter. The presenter loads pages and returns them through
 * onBillsLoaded, which resets or extends the shared bills list behind the adapter. For lists that
 * are not local, the number of locally cached orders drives a clickable header row and an
 * empty-state shortcut. Both open the local bill screen and are recounted after each load, after
 * each empty-view update and on every RxBus ACTION_LOCAL_ORDER_CHANGED intent. Each onRefresh also
 * asks the host's IBillDetailInter to refresh the detail, and item clicks are forwarded to the
 * host's IBillListItemClickListener.
 */
package com.youzan.cashier.bill.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersAdapter;
import com.youzan.cashier.base.IPresenter;
import com.youzan.cashier.bill.R;
import com.youzan.cashier.bill.common.adapter.BillListAdapter;
import com.youzan.cashier.bill.common.presenter.BillListPresenter;
import com.youzan.cashier.bill.common.presenter.interfaces.IBillDetailInter;
import com.youzan.cashier.bill.common.presenter.interfaces.IBillListContract;
import com.youzan.cashier.bill.presenter.IBillView;
import com.youzan.cashier.core.base.BaseListFragment;
import com.youzan.cashier.core.http.entity.Bill;
import com.youzan.cashier.core.http.entity.BillSearchFilter;
import com.youzan.cashier.core.provider.DBConstants;
import com.youzan.cashier.core.provider.OrderCache;
import com.youzan.cashier.core.rxbus.RxBus;
import com.youzan.titan.TitanAdapter;
import com.youzan.titan.internal.ItemClickSupport;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;

/**
 * 账单列表界面
 * 用例: 搜索页,线上账单,本地账单
 */

public class BillListFragment extends BaseListFragment
        implements IBillListContract.IBillListView, ItemClickSupport.OnItemClickListener {

    /**
     * Created and attached to this view in createPresenter; all loading goes through it.
     */
    private BillListPresenter presenter;

    TextView clearResultButton;
    private BillListAdapter adapter;

    /**
     * The same list object is given to the adapter. The first page clears it, and each later page
     * appends to it.
     */
    private List<Bill> bills = new ArrayList<>();
    private IBillDetailInter detailInter;
    private IBillListItemClickListener itemClickListener;
    private View localBillView;
    private View localBillHeader;
    /**
     * Null means no filter; it is passed to presenter.loadBills as it is.
     */
    private BillSearchFilter searchFilter;
    private boolean isLocal;
    /**
     * Set from arguments; when true, the clear-result button stays hidden even while a filter is
     * active.
     */
    private boolean hideClearButton = false;
    private CompositeSubscription subscriptions = new CompositeSubscription();

    public interface IBillListItemClickListener {
        void onBillItemClick(int position, Bill bill);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Applying the arguments here also starts the first load through onRefresh.
        updateArguments(getArguments());
    }

    @Override
    protected IPresenter createPresenter() {
        presenter = new BillListPresenter();
        presenter.attachView(this);
        // When the activity does not implement the listener, a click only updates the adapter
        // selection.
        if (getActivity() instanceof IBillListItemClickListener) {
            itemClickListener = (IBillListItemClickListener) getActivity();
        }
        return presenter;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_bill_list;
    }

    @Override
    public void updateArguments(Bundle bundle) {
        if (null != bundle) {
            // A missing key and a null bundle both mean an online list.
            isLocal = bundle.getBoolean("is_local", false);
            // The first load runs from onCreate, before onViewCreated reads the arguments again.
            if (bundle.containsKey("ARGS_SEARCH_FILTER")) {
                searchFilter = bundle.getParcelable("ARGS_SEARCH_FILTER");
            }
        } else {
            isLocal = false;
        }
        // The presenter is told the mode before onRefresh starts the load.
        presenter.setLocal(isLocal);
        onRefresh();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        localBillView = view.findViewById(R.id.local_bill);
        localBillView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openLocalBill();
            }
        });
        initSearchViews(view);
        if (getArguments() != null) {
            // getParcelable returns null when the key is absent, so this clears any filter set
            // earlier when the arguments carry none.
            searchFilter = getArguments().getParcelable("ARGS_SEARCH_FILTER");
            hideClearButton = getArguments().getBoolean("ARGS_SEARCH_HIDE_CLEAR_BUTTON", false);
        }
        // Must follow the argument reads, because isLocal decides whether the local header is
        // inflated.
        setupRecyclerView();
        // Subscribed after the views exist, because the handler updates the local header and
        // shortcut views.
        subscribeBusEvents();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Only clears the current subscriptions; onDestroy below unsubscribes them for good.
        subscriptions.clear();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (getActivity() instanceof IBillDetailInter) {
            detailInter = (IBillDetailInter) getActivity();
        }
    }

    @Override
    public void onRefresh() {
        presenter.loadBills(searchFilter);
        //每次更新列表数据, 也更新账单详情数据
        if (null != detailInter) {
            detailInter.refreshDetail();
        }
    }

    private void subscribeBusEvents() {
        subscriptions.add(RxBus.getInstance().observeIntent().subscribe(new Action1<Intent>() {
            @Override
            public void call(Intent intent) {
                // A null intent is treated as having no action and is ignored.
                String action = intent == null ? null : intent.getAction();
                if (DBConstants.ACTION_LOCAL_ORDER_CHANGED.equals(action)) {
                    onRefresh();
                    refreshLocalHeader();
                }
            }
        }));
    }

    private void refreshLocalHeader() {
        if (!isLocal) {
            // Online lists only. Both count labels show the cached order count. The header is
            // added when the count rises above zero and removed when it drops to zero, with a
            // notify only on a change. For example, with 3 cached orders and no loaded bills, the
            // header is added and the shortcut is shown. With 0 cached orders, both are removed or
            // hidden.
            long count = OrderCache.getInstance(false).getCount();
            ((TextView) localBillHeader.findViewById(R.id.comment))
                    .setText(String.valueOf(count));
            ((TextView) localBillView.findViewById(R.id.comment))
                    .setText(String.valueOf(count));
            if (count == 0 && adapter.hasHeaderView()) {
                adapter.removeHeaderView();
                adapter.notifyDataSetChanged();
            } else if (count > 0 && !adapter.hasHeaderView()) {
                adapter.addHeaderView(localBillHeader);
                adapter.notifyDataSetChanged();
            }
            // The shortcut replaces the empty list only when local orders exist; otherwise the
            // normal empty view remains.
            if ((adapter.getData() == null || adapter.getData().isEmpty()) && count != 0) {
                localBillView.setVisibility(View.VISIBLE);
            } else {
                localBillView.setVisibility(View.GONE);
            }
        }
    }

    private void openLocalBill() {
        Intent intent = new Intent(getContext(), BillActivity.class);
        // Uses the same "is_local" key that updateArguments reads.
        intent.putExtra("is_local", true);
        startActivity(intent);
    }

    private void setupRecyclerView() {
        // The adapter wraps the shared bills list and also serves as the sticky-header source and
        // the TitanAdapter.
        adapter = new BillListAdapter(bills);
        setLayoutManager(new LinearLayoutManager(getContext()));
        setLoadMoreEnabled(true);
        setStickyHeadersAdapter((StickyRecyclerHeadersAdapter) adapter);
        setAdapter((TitanAdapter) adapter);

        // A local list never gets the header, which matches refreshLocalHeader skipping local
        // lists.
        if (!isLocal) {
            localBillHeader = LayoutInflater.from(getContext()).inflate(R.layout.header_local_bill, null);
            localBillHeader.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openLocalBill();
                }
            });
        }

        setOnItemClickListener(this);
        setEmptyView(emptyImages[0], R.string.no_data_bill_list);
    }

    private void initSearchViews(View view) {
        setListBackground(R.color.transparent);
        clearResultButton = (TextView) view.findViewById(R.id.btn_clear_result);
        view.findViewById(R.id.btn_clear_result).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resetFilter();
            }
        });
    }

    /**
     * Unlike onRefresh, this load does not ask the host to refresh the detail.
     */
    public void applyFilter(BillSearchFilter searchFilter) {
        this.searchFilter = searchFilter;
        presenter.loadBills(this.searchFilter);
    }

    @Override
    public void onLoadStateChanged(boolean enableLoadMore) {
        // Nothing happens while load-more is enabled. Otherwise the refresh indicator stops and
        // the empty view and local header are updated.
        if (enableLoadMore) {
            return;
        }
        stopRefreshing();
        updateEmptyView();
    }

    /**
     * A null filter loads the unfiltered list. Once that list arrives, onBillsLoaded hides the
     * clear button.
     */
    void resetFilter() {
        applyFilter(null);
        if (getActivity() instanceof IBillView) {
            ((IBillView) getActivity()).showLoading(true);
        }
    }

    /**
     * @param source 数据列表
     * @param isFirstPage 是否是第一页的数据
     */
    @Override
    public void onBillsLoaded(List<Bill> source, boolean isFirstPage) {
        // A first page scrolls to the top and empties both the local list and the adapter before
        // appending. Later pages only append.
        if (isFirstPage) {
            recyclerView.getLayoutManager().scrollToPosition(0);
            bills.clear();
            adapter.clearData();
        }
        // A null page appends nothing, but the button, adapter and header still update.
        if (null != source) {
            bills.addAll(source);
        }
        if (searchFilter != null && !hideClearButton) {
            clearResultButton.setVisibility(View.VISIBLE);
        } else {
            clearResultButton.setVisibility(View.GONE);
        }
        // Passes the shared list again, so the adapter sees both earlier and newly appended bills.
        adapter.setData(bills);
        adapter.notifyDataSetChanged();
        refreshLocalHeader();
    }

    void refreshAdapter() {
        adapter.notifyDataSetChanged();
    }

    @Override
    public void updateEmptyView() {
        super.updateEmptyView();
        refreshLocalHeader();
    }

    @Override
    public void setHasNext(boolean hasNext) {
        // Tells the adapter whether another page exists.
        adapter.setHasMore(hasNext);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unsubscribing here ends the subscription container for good, after onDestroyView has
        // already cleared its contents.
        subscriptions.unsubscribe();
    }

    @Override
    public void onLoadMore() {
        // The presenter fetches the next page and reports it with isFirstPage false.
        presenter.loadMore();
    }

    @Override
    public void onLoadStart() {
    }

    @Override
    public void onItemClick(RecyclerView parent, View view, int position,
                            long id) {
        // Clicks at positions past the end of the list are ignored.
        if (bills == null || bills.size() <= position) {
            return;
        }
        Bill bill = bills.get(position);
        // A bill whose mOrderType is 20 while its mStatus is 21 is neither selected nor reported.
        // Every other non-null bill is selected and forwarded.
        if (bill != null && !(bill.mOrderType == 20 && bill.mStatus == 21)) {
            adapter.setSelectedPosition(position);
            if (null != itemClickListener) {
                itemClickListener.onBillItemClick(position, bill);
            }
        }
    }
}
