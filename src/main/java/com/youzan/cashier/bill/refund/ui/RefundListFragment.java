/*
 * Shows refund orders in a list grouped under sticky date headers, fetching pages through a
 * RefundListPresenter and reporting selection changes to the hosting activity when it implements
 * IRefundListener. A search runs with the filter from the arguments, and again on setSearchFilter,
 * refresh, clearing the search, or a RefundSuccessEvent from RxBus. The presenter answers through
 * showOrders, setHasMore and showLoading. showOrders appends to refundOrders, the same list the
 * adapter reads, and a refresh first empties it along with the adapter's header-id cache.
 * selectedPosition is shared by the click handler and the adapter's row binding, and -1 means no
 * row is selected.
 */
package com.youzan.cashier.bill.refund.ui;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersAdapter;
import com.youzan.cashier.base.IPresenter;
import com.youzan.cashier.base.utils.DateUtil;
import com.youzan.cashier.bill.R;
import com.youzan.cashier.bill.common.refund.presenter.RefundListPresenter;
import com.youzan.cashier.bill.common.refund.presenter.interfaces.IRefundListContract;
import com.youzan.cashier.bill.common.refund.presenter.interfaces.IRefundListener;
import com.youzan.cashier.core.base.BaseListFragment;
import com.youzan.cashier.core.http.entity.RefundOrder;
import com.youzan.cashier.core.http.entity.RefundSearchFilter;
import com.youzan.cashier.core.rxbus.RxBus;
import com.youzan.cashier.core.rxbus.event.RefundSuccessEvent;
import com.youzan.cashier.core.util.AmountUtil;
import com.youzan.titan.QuickAdapter;
import com.youzan.titan.holder.AutoViewHolder;
import com.youzan.titan.internal.ItemClickSupport;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.subscriptions.CompositeSubscription;

public class RefundListFragment extends BaseListFragment implements IRefundListContract.IRefundListView, ItemClickSupport.OnItemClickListener {

    /**
     * The same list object is handed to the adapter in setupRecyclerView and showOrders, so
     * clearing or appending here changes what the adapter draws after the next notify.
     */
    private List<RefundOrder> refundOrders = new ArrayList<>();

    private IRefundListener listener;

    /**
     * Null means no filter: the clear button then stays hidden, and a search runs without one.
     */
    private RefundSearchFilter searchFilter;
    private TextView clearResultView;
    /**
     * Set from ARGS_SEARCH_HIDE_CLEAR_BUTTON; when true, the clear button stays hidden even while
     * a filter is set.
     */
    private boolean hideClearButton = false;
    private RefundListPresenter presenter;
    private MyQuickAdapter adapter;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_bill_list;
    }

    /**
     * One adapter is registered both as the row adapter and as the sticky-header adapter, so rows
     * and headers read the same refundOrders.
     */
    private void setupRecyclerView() {
        adapter = new MyQuickAdapter(R.layout.refund_layout_refund_list_item, refundOrders);
        setLayoutManager(new LinearLayoutManager(getContext()));
        // Scrolling to the end reaches onLoadMore, which asks the presenter for the next page.
        setLoadMoreEnabled(true);
        setStickyHeadersAdapter(adapter);
        setAdapter(adapter);
        setOnItemClickListener(this);
        setEmptyView(emptyIcons[0], R.string.no_data_order_list);
    }
    private CompositeSubscription subscriptions = new CompositeSubscription();
    /**
     * Each RefundSuccessEvent reruns the search with whatever filter is current when the event
     * arrives; the subscription is held in subscriptions and cleared in onDestroy.
     */
    private void subscribeRefundSuccess() {
        subscriptions.add(RxBus.getInstance().observeEvent(RefundSuccessEvent.class).subscribe(event -> {
            presenter.search(searchFilter);
        }));
    }
    private void bindClearButton(View view) {
        setContentBackground(R.color.transparent);
        clearResultView = (TextView) view.findViewById(R.id.btn_clear_result);
        view.findViewById(R.id.btn_clear_result).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clearSearch();
            }
        });
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bindClearButton(view);

        // Without arguments the filter stays null and the clear button is not hidden by argument.
        if (getArguments() != null) {
            searchFilter = (RefundSearchFilter) getArguments().getParcelable("ARGS_SEARCH_FILTER");
            hideClearButton = getArguments().getBoolean("ARGS_SEARCH_HIDE_CLEAR_BUTTON", false);
        }

        // The adapter and clearResultView must exist before the first search, because showOrders
        // writes to both; presenter is the one built in createPresenter.
        setupRecyclerView();
        presenter.search(searchFilter);
        subscribeRefundSuccess();
    }

    /**
     * Replaces the filter and searches at once; passing null searches without a filter.
     */
    public void setSearchFilter(RefundSearchFilter filter) {
        searchFilter = filter;
        presenter.search(searchFilter);
    }

    @Override
    public void showOrders(List<RefundOrder> orderList, boolean refresh) {
        // A refresh replaces the list: it scrolls to the top, drops the old orders and resets the
        // header cache so getHeaderId recomputes the groups for the new data.
        if (refresh) {
            recyclerView.getLayoutManager().scrollToPosition(0);
            refundOrders.clear();
            adapter.lastHeaderId =-1;
            adapter.headerIds.clear();
        }

        // A null page adds nothing but still updates the clear button and the adapter.
        if (orderList != null) {
            refundOrders.addAll(orderList);
        }

        if (searchFilter != null && !hideClearButton) {
            clearResultView.setVisibility(View.VISIBLE);
        } else {
            clearResultView.setVisibility(View.GONE);
        }
        adapter.setData(refundOrders);
        adapter.notifyDataSetChanged();
    }


    @Override
    public void setHasMore(boolean more) {
        adapter.setHasMore(more);
    }


    @Override
    public void showLoading(boolean loading) {
        // When loading ends, the refresh indicator stops, and if no row is selected the host is
        // told so it can empty its detail pane.
        if(!loading) {
            stopRefreshing();
            closeDetail();
        }
    }

    @Override
    public void showLoadError() {
        //do nothing
    }

    /**
     * Drops the selection, searches with no filter through setSearchFilter, then tells the host
     * the search was cleared.
     */
    void clearSearch() {
        selectedPosition = -1;
        setSearchFilter(null);
        if (listener != null) {
            listener.onSearchCleared(true);
        }
    }

    /** With the selection dropped, the host empties its detail pane. */
    private void closeDetail() {
        // The list size is passed as the position along with a null order; for example, 12 orders
        // and no selection give onOrderChanged(12, null).
        if (selectedPosition < 0 && listener != null) {
            listener.onOrderChanged(refundOrders.size(), null);
        }
    }

    boolean hasMore() {
        // Returns false until setupRecyclerView has created the adapter.
        return adapter != null && adapter.hasMore();
    }

    void resetSelection() {
        // Only clears the row highlight; the host is not notified here.
        selectedPosition = -1;
        adapter.notifyDataSetChanged();
    }

    /**
     * -1 means no row is selected; convert highlights the row whose position equals this value.
     */
    private int selectedPosition = -1;

    @Override
    public void onDestroy() {
        super.onDestroy();
        subscriptions.clear();
    }

    @Override
    public void onLoadMore() {
        presenter.loadNextPage();
    }

    @Override
    protected IPresenter createPresenter() {
        // Kept in a field so the other methods can call search and loadNextPage; the same object
        // is returned to the base class.
        presenter = new RefundListPresenter();
        presenter.attachView(RefundListFragment.this);
        // The listener is set only when the hosting activity implements IRefundListener, and it
        // stays null otherwise. Every use checks it for null first.
        if(getActivity() instanceof IRefundListener) {
            listener = (IRefundListener) getActivity();
        }
        return presenter;
    }


    @Override
    public void restore(Bundle savedInstanceState) {
        // Restoring saved state does not reuse old rows; onRefresh clears the selection and
        // searches again.
        onRefresh();
    }

    @Override
    public void onItemClick(RecyclerView parent, View view, int position, long id) {
        // Positions outside refundOrders are ignored and leave the selection unchanged.
        if (refundOrders != null && refundOrders.size() > position) {
            // The notify redraws every row so the old highlight goes and the new one appears.
            selectedPosition = position;
            adapter.notifyDataSetChanged();

            if (listener != null) {
                listener.onOrderChanged(position,refundOrders.get(position));
            }
        }
    }

    @Override
    public void onRefresh() {
        // Refresh drops the selection, searches with the current filter and tells the host the
        // filter was reset.
        selectedPosition = -1;
        presenter.search(searchFilter);
        if (listener != null) {
            listener.onFilterReset();
        }
    }

    /**
     * Binds one refund order per row and supplies sticky-header ids and views, reading the
     * enclosing fragment's refundOrders and selectedPosition.
     */
    public class MyQuickAdapter extends QuickAdapter<RefundOrder> implements StickyRecyclerHeadersAdapter {

        /**
         * Header id of the group being walked; getHeaderId moves it when a new day starts, and
         * showOrders resets it to -1 on refresh.
         */
        private long lastHeaderId = 0;
        /**
         * Maps each position to its header id, so a position keeps its id once computed.
         */
        private Map<Integer, Long> headerIds = new HashMap<>();

        public MyQuickAdapter(int layoutResId, List<RefundOrder> data) {
            super(layoutResId, data);
        }

        // Orders of the same day share the position of that day's first order as header id
        @Override
        public long getHeaderId(int position) {

            // A position out of range, or an empty list, gives -1.
            if (position > refundOrders.size() - 1 || refundOrders.size() == 0)
                return -1;

            RefundOrder item = refundOrders.get(position);
            // Grouping compares this order's formatDate key with the previous position's key;
            // position 0 has no previous order and is compared with an empty string instead.
            String lastGroupKey = (position - 1 >= 0) ? DateUtil.formatDate(refundOrders.get(position - 1).createTime) : "";
            // Example: dates D1, D1, D2 at positions 0, 1 and 2 give ids 0, 0 and 2 when asked in
            // ascending order, because a same-day position copies lastHeaderId as it stands the
            // first time it is asked.
            if (!DateUtil.formatDate(item.createTime).equals(lastGroupKey)) {
                lastHeaderId = position;
                headerIds.put(position, lastHeaderId);
            } else if (headerIds.get(position)==null){
                headerIds.put(position, lastHeaderId);
            }

            return headerIds.get(position) == null ? -1 : headerIds.get(position);
        }

        @Override
        public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
            return createHeaderHolder(parent);
        }

        @Override
        public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindHeader((HeaderHolder) holder, position);
        }

        public void bindHeader(final HeaderHolder holder, final int position) {
            // The header shows the formatted mGroupTime of the order at the header position;
            // out-of-range positions leave the holder as it was.
            if (position > refundOrders.size() - 1  || refundOrders.size() == 0)
                return;
            RefundOrder refundOrder = refundOrders.get(position);
            String key = DateUtil.formatDate(refundOrder.mGroupTime);
            holder.dateView.setText(key);
        }

        /**
         * The row at selectedPosition gets the goods_name_bg colour; every other row gets the
         * normal list background.
         */
        @Override
        public void convert(AutoViewHolder helper, int position, RefundOrder item) {


            ((RelativeLayout) helper.getView(R.id.rl_container))
                    .setBackgroundResource(((position == selectedPosition)) ? R.color.goods_name_bg : R.drawable.list_item_bg);

            helper.getView(R.id.refund_list_item_line).setVisibility(View.VISIBLE);

            helper.getTextView(R.id.refund_list_item_time).setText(DateUtil.format(item.createTime, "HH:mm:ss"));
            // roundedTo is turned into a string for AmountUtil.fenToYuanString to produce the
            // price text.
            helper.getTextView(R.id.refund_list_item_price).setText(AmountUtil.fenToYuanString(item.roundedTo+""));
            helper.getTextView(R.id.refund_list_item_pay_way).setText(item.bankAccountName);
            helper.getTextView(R.id.refund_list_item_no).setText(item.orderNo);
            String cashierFormat = getResources().getString(R.string.refund_order_cashier_format);
            TextView cashierView = helper.getTextView(R.id.bill_list_item_cashier);
            // The cashier line is hidden for an empty name, and otherwise formatted through
            // refund_order_cashier_format.
            if (!TextUtils.isEmpty(item.cashierName)) {
                cashierView.setVisibility(View.VISIBLE);
                cashierView.setText(String.format(cashierFormat, item.cashierName));
            } else {
                cashierView.setVisibility(View.GONE);
            }
            TextView statusView = helper.getTextView(R.id.refund_list_order_status);

            // Status 10 is matched first whatever returnStatus is; status 40 sets a label only
            // with returnStatus 10, 51, 52 or 65, and status 90 has its own label; any other
            // combination leaves statusView untouched here.
            if (item.status == 10) {
                statusView.setText("未收款");
                statusView.setTextColor(getResources().getColor(R.color.red));
                statusView.setBackgroundResource(R.drawable.refund_order_un_pay_bg);
            } else if (item.status == 40 && item.returnStatus == 10) {
                statusView.setText("已收款");
                statusView.setTextColor(getResources().getColor(R.color.green));
                statusView.setBackgroundResource(R.drawable.refund_order_have_paid_bg);
            } else if (item.status == 90) {
                statusView.setText("已作废");
                statusView.setTextColor(getResources().getColor(R.color.text_sub));
                statusView.setBackgroundResource(R.drawable.refund_order_obsolete_bg);
            } else if (item.status == 40 && item.returnStatus == 51) {
                statusView.setText("退款中");
                statusView.setTextColor(getResources().getColor(R.color.btn_positive_pressed));
                statusView.setBackgroundResource(R.drawable.refund_order_return_bg);
            } else if (item.status == 40 && item.returnStatus == 52) {
                statusView.setText("退款成功");
                statusView.setTextColor(getResources().getColor(R.color.green));
                statusView.setBackgroundResource(R.drawable.refund_order_have_paid_bg);
            } else if (item.status == 40 && item.returnStatus == 65) {
                statusView.setText("退款申请失败");
                statusView.setTextColor(getResources().getColor(R.color.btn_positive_pressed));
                statusView.setBackgroundResource(R.drawable.refund_order_return_bg);
            }

        }

        public HeaderHolder createHeaderHolder(ViewGroup parent) {
            // Inflated against the parent for layout params but not attached, since the header
            // decoration places it.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.refund_layout_refund_header_item, parent, false);
            return new HeaderHolder(view);
        }

        class HeaderHolder extends RecyclerView.ViewHolder {
            private TextView dateView;

            public HeaderHolder(View view) {
                super(view);
                dateView = (TextView) view.findViewById(R.id.refund_list_item_header_date);
            }
        }
    }
}
