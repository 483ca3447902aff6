/*
 * Lists the shop's staff and keeps the list current. onViewCreated wires the add button, adapter,
 * empty view and item taps, and subscribes to RxBus rename and delete events. It then starts the
 * first load, which shows the loading view. Later loads from pull-to-refresh, bus events or a
 * successful delete use the presenter's quiet refresh. The presenter answers through showCashiers
 * and setLoading. Bus subscriptions are cleared when the view is destroyed.
 */
package com.youzan.cashier.cashier.ui;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.youzan.cashier.base.IPresenter;
import com.youzan.cashier.cashier.R;
import com.youzan.cashier.cashier.common.presenter.CashierListPresenterProxy;
import com.youzan.cashier.cashier.common.presenter.interfaces.ICashierContract;
import com.youzan.cashier.cashier.common.presenter.interfaces.IDeleteCashierContract;
import com.youzan.cashier.core.base.BaseListFragment;
import com.youzan.cashier.core.http.entity.CashierListItem;
import com.youzan.cashier.core.rxbus.RxBus;
import com.youzan.cashier.core.rxbus.event.CashierNameEntity;
import com.youzan.cashier.core.rxbus.event.DeleteCashier;
import com.youzan.titan.QuickAdapter;
import com.youzan.titan.holder.AutoViewHolder;
import com.youzan.titan.internal.ItemClickSupport;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;

/**
 * The shop's staff: name, account and role per row; a tap hands the cashier to the host
 * (OnCashierClickListener). With "show_add" the add button opens the invitation dialog. The list
 * loads again when a cashier is renamed or deleted.
 */
public class CashierListFragment extends BaseListFragment
        implements ICashierContract.ICashierView, IDeleteCashierContract.IDeleteCashierView {

    /**
     * Implemented by the host activity; if the activity does not implement it, taps are ignored.
     */
    public interface OnCashierClickListener {
        void onCashierClicked(CashierListItem cashier);
    }

    /**
     * The adapter's backing list; showCashiers replaces its contents in place rather than swapping
     * the object.
     */
    private final List<CashierListItem> cashiers = new ArrayList<>();
    /**
     * Holds only the RxBus subscriptions; the presenter keeps its own.
     */
    private final CompositeSubscription subscriptions = new CompositeSubscription();
    private CashierListPresenterProxy presenter;
    private QuickAdapter<CashierListItem> adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.cashier_fragment_list;
    }

    @Override
    protected IPresenter createPresenter() {
        presenter = new CashierListPresenterProxy();
        presenter.attachView(this);
        return presenter;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        View add = view.findViewById(R.id.cashier_add);
        // Without arguments, or without "show_add", the add button is hidden.
        boolean showAdd = getArguments() != null && getArguments().getBoolean("show_add", false);
        add.setVisibility(showAdd ? View.VISIBLE : View.GONE);
        add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AddCashierDialogFragment.newInstance().show(getFragmentManager(), AddCashierDialogFragment.TAG);
            }
        });
        adapter = new QuickAdapter<CashierListItem>(R.layout.cashier_list_item, cashiers) {
            @Override
            public void convert(AutoViewHolder holder, int position, CashierListItem item) {
                holder.getTextView(R.id.cashier_item_name).setText(item.name);
                holder.getTextView(R.id.cashier_item_account).setText(item.yzAccount);
                // Role 1 shows the owner label; any other value shows the cashier label.
                holder.getTextView(R.id.cashier_item_role).setText(item.role == 1 ? R.string.cashier_role_owner : R.string.cashier_role_cashier);
            }
        };
        setLayoutManager(new LinearLayoutManager(getContext()));
        setAdapter(adapter);
        setEmptyView(emptyImages[0], R.string.cashier_no_data);
        setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView parent, View v, int position, long id) {
                // Positions past the list's end are ignored.
                if (position < cashiers.size() && getActivity() instanceof OnCashierClickListener) {
                    ((OnCashierClickListener) getActivity()).onCashierClicked(cashiers.get(position));
                }
            }
        });
        // A deletion made elsewhere triggers a quiet reload.
        subscriptions.add(RxBus.getInstance().observeEvent(DeleteCashier.class).subscribe(new Action1<DeleteCashier>() {
            @Override
            public void call(DeleteCashier event) {
                presenter.refreshCashiers();
            }
        }));
        // A rename reloads the whole list rather than patching the row.
        subscriptions.add(RxBus.getInstance().observeEvent(CashierNameEntity.class).subscribe(new Action1<CashierNameEntity>() {
            @Override
            public void call(CashierNameEntity event) {
                presenter.refreshCashiers();
            }
        }));
        // Only this first load uses the progress path.
        presenter.reloadCashiers();
    }

    @Override
    public void onDestroyView() {
        // clear(), unlike unsubscribe(), leaves the composite usable, so a recreated view can add
        // new bus subscriptions.
        subscriptions.clear();
        super.onDestroyView();
    }

    @Override
    public void onRefresh() {
        presenter.refreshCashiers();
    }

    @Override
    public void showCashiers(List<CashierListItem> list) {
        // Clear and refill the same list the adapter was built with, then refresh the empty view
        // for a possibly empty result.
        cashiers.clear();
        cashiers.addAll(list);
        adapter.setData(cashiers);
        updateEmptyView();
    }

    @Override
    public void setLoading(boolean loading) {
        // Loading shows the loading view; finishing only stops the refresh indicator.
        if (loading) {
            showLoadingView();
        } else {
            stopRefreshing();
        }
    }

    @Override
    public void onDeleteSuccess(int position) {
        // The position is not used; the list is reloaded from the server.
        presenter.refreshCashiers();
    }

    @Override
    public void onDeleteFailed() {
    }
}
