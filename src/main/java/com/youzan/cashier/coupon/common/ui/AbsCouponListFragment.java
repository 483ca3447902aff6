/*
 * Shows coupon groups in a RecyclerView fed by a CouponListPresenter built for the list type in
 * the arguments. onViewCreated uses the presenter made in createPresenter and starts the first
 * load. The presenter reports pages to onCouponsLoaded, which appends to or replaces the items
 * list, and pull, load-more, refresh and status callbacks all call the presenter again. Rows show
 * the name, the value and threshold through AmountUtil.fenToYuanString, and the start and end
 * times; subclasses supply only tap handling.
 */
package com.youzan.cashier.coupon.common.ui;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.youzan.cashier.base.IPresenter;
import com.youzan.cashier.base.utils.DateUtil;
import com.youzan.cashier.core.base.BaseListFragment;
import com.youzan.cashier.core.http.entity.CouponListEntity;
import com.youzan.cashier.core.util.AmountUtil;
import com.youzan.cashier.coupon.R;
import com.youzan.cashier.coupon.common.presenter.CouponListPresenter;
import com.youzan.cashier.coupon.common.presenter.interfaces.ICouponListContract;
import com.youzan.titan.QuickAdapter;
import com.youzan.titan.holder.AutoViewHolder;
import com.youzan.titan.internal.ItemClickSupport;

import java.util.ArrayList;
import java.util.List;

/**
 * One list of the shop's coupon groups, of the list type in the arguments ("coupon_list_type": 1
 * all, 2 in progress, 3 not started, 4 ended), paged and pulled to refresh. Subclasses handle taps.
 */
public abstract class AbsCouponListFragment extends BaseListFragment
        implements ICouponListContract.ICouponListView<CouponListEntity>, ItemClickSupport.OnItemClickListener {

    /**
     * Shared with the adapter and visible to subclasses, so a tap's position indexes the tapped
     * coupon here.
     */
    protected final List<CouponListEntity> items = new ArrayList<>();
    private QuickAdapter<CouponListEntity> adapter;
    private CouponListPresenter presenter;

    public static Bundle newArguments(int listType) {
        // E.g. newArguments(2) asks for the in-progress list.
        Bundle args = new Bundle();
        args.putInt("coupon_list_type", listType);
        return args;
    }

    @Override
    protected IPresenter createPresenter() {
        // Missing arguments, or a missing key, fall back to type 1, all groups.
        int type = getArguments() == null ? 1 : getArguments().getInt("coupon_list_type", 1);
        presenter = new CouponListPresenter(type);
        // The view is attached at once, before onViewCreated calls loadCoupons.
        presenter.attachView(this);
        return presenter;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The adapter is given the same items list, and onCouponsLoaded hands it back through
        // setData after each change.
        adapter = new QuickAdapter<CouponListEntity>(R.layout.coupon_layout_list_item, items) {
            @Override
            public void convert(AutoViewHolder holder, int position, CouponListEntity item) {
                holder.getTextView(R.id.coupon_item_name).setText(item.name);
                // value and condition are passed as text to fenToYuanString and then into the
                // amount format.
                holder.getTextView(R.id.coupon_item_value).setText(String.format(getString(R.string.amount_format),
                        AmountUtil.fenToYuanString(String.valueOf(item.value))));
                // A condition of 0 or less shows the no-threshold text instead of an amount.
                holder.getTextView(R.id.coupon_item_condition).setText(item.condition > 0
                        ? String.format(getString(R.string.coupon_condition_format), AmountUtil.fenToYuanString(String.valueOf(item.condition)))
                        : getString(R.string.coupon_no_condition));
                // Both times use the same pattern, to the minute.
                holder.getTextView(R.id.coupon_item_time).setText(String.format(getString(R.string.coupon_valid_time_2),
                        DateUtil.format(item.startAt, "yyyy-MM-dd HH:mm"), DateUtil.format(item.endAt, "yyyy-MM-dd HH:mm")));
            }
        };
        setLayoutManager(new LinearLayoutManager(getContext()));
        // Load-more starts enabled; setHasMore forwards to setLoadMoreEnabled, which can turn it
        // off.
        setLoadMoreEnabled(true);
        setAdapter(adapter);
        setOnItemClickListener(this);
        // emptyImages comes from BaseListFragment; its first image goes with the no-data text.
        setEmptyView(emptyImages[0], R.string.coupon_no_data);
        // The loading view stays until onCouponsLoaded, setLoading(false) or onNetworkError
        // replaces it.
        showLoadingView();
        presenter.loadCoupons();
    }

    /** Sets the status bar colour of the host window. */
    protected void setStatusBarColor(int colorResId) {
        if (getActivity() != null) {
            // Window.setStatusBarColor exists from API 21.
            getActivity().getWindow().setStatusBarColor(getResources().getColor(colorResId));
        }
    }

    @Override
    public void onCouponsLoaded(List<CouponListEntity> coupons, boolean refresh) {
        // A refresh replaces the list, anything else appends: 20 items plus a next page of 20 make
        // 40, while a refresh returning 5 leaves 5.
        if (refresh) {
            items.clear();
        }
        items.addAll(coupons);
        adapter.setData(items);
        // An empty list goes through setLoading(false), which hides the loading view and updates
        // the empty view, the same two steps the else branch takes directly.
        if (items.isEmpty()) {
            setLoading(false);
        } else {
            hideLoadingView();
            updateEmptyView();
        }
    }

    @Override
    public void setLoadMoreEnabled(boolean enabled) {
        super.setLoadMoreEnabled(enabled);
        // The base setter always runs; the adapter is null until onViewCreated creates it, hence
        // the check.
        if (adapter != null) {
            adapter.setHasMore(enabled);
        }
    }

    @Override
    public void setLoading(boolean loading) {
        if (loading) {
            showLoadingView();
        } else {
            hideLoadingView();
            updateEmptyView();
        }
    }

    @Override
    public void onNetworkError() {
        // Puts the error view in place of the list.
        showErrorView();
    }

    @Override
    public void onRefresh() {
        // onDataRefreshed and onStatusUpdated below end in the same presenter.refresh call.
        presenter.refresh();
    }

    @Override
    public void onLoadMore() {
        // The next page's result arrives through onCouponsLoaded.
        presenter.loadNextPage();
    }

    @Override
    public void onDataRefreshed() {
        presenter.refresh();
    }

    @Override
    public void onStatusUpdated(int status) {
        presenter.refresh();
    }

    /**
     * Redeclared abstract so each subclass decides what a tap on a coupon does; position indexes
     * items.
     */
    @Override
    public abstract void onItemClick(RecyclerView parent, View view, int position, long id);
}
