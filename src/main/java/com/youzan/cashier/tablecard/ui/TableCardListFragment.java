/*
 * Lists the shop's table cards in a RecyclerView, highlights one selected card and reports
 * selections and button actions to the host. The host receives these only if it implements
 * TableCardListOnListener when attached. The cards list is shared with the adapter: loads refill
 * it in place, and a TableCardChangeEvent subscriber replaces entries by code. On the first
 * non-empty load, the card matching the "TABLE_CARD_CODE" argument is selected, or the first card
 * if none matches. Subscriptions made in onViewCreated are cleared in onDestroyView.
 */
package com.youzan.cashier.tablecard.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import butterknife.OnClick;

import com.youzan.cashier.base.IPresenter;
import com.youzan.cashier.core.base.BaseListFragment;
import com.youzan.cashier.core.http.entity.TableCard;
import com.youzan.cashier.core.http.subscriber.SubscriptionList;
import com.youzan.cashier.core.rxbus.RxBus;
import com.youzan.cashier.core.rxbus.event.TableCardChangeEvent;
import com.youzan.cashier.core.util.AmountUtil;
import com.youzan.cashier.tablecard.R;
import com.youzan.cashier.tablecard.common.presenter.TableCardListPresenter;
import com.youzan.cashier.tablecard.common.presenter.interfaces.ITableCardContract;
import com.youzan.titan.QuickAdapter;
import com.youzan.titan.holder.AutoViewHolder;
import com.youzan.titan.internal.ItemClickSupport;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;
import rx.functions.Action1;

public class TableCardListFragment extends BaseListFragment implements
        ITableCardContract.ITableCardListView, ItemClickSupport.OnItemClickListener {
    private TableCardListPresenter presenter;
    private TableCardListOnListener listener;
    private String cardCode;
    private QuickAdapter  adapter;
    /**
     * -1 means nothing is selected, so the automatic first selection of position 0 always passes
     * the check in onItemClick.
     */
    private int selectedPosition = -1;
    protected final SubscriptionList subscriptions = new SubscriptionList();
    /**
     * Makes the automatic selection happen only once per fragment instance; refreshes keep the
     * user's current choice.
     */
    private boolean firstLoad = true;
    /**
     * The adapter is built on this same list, so it is changed in place and then the adapter is
     * notified.
     */
    private List<TableCard> cards = new ArrayList<>();

    public interface TableCardListOnListener {
        void onTableCardSelected(TableCard tableCard);
        void onAddTableCard();
        void onAddCashier();
        void onBindTableCard();
    }

    @Override
    public int getLayoutId() {
        return R.layout.tablecard_list;
    }

    @Override
    protected IPresenter createPresenter() {
        presenter = new TableCardListPresenter();
        presenter.attachView(this);
        return presenter;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host that does not implement the interface leaves listener null, and the buttons and
        // selection then notify nobody.
        if (context instanceof TableCardListOnListener) {
            listener = (TableCardListOnListener) context;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

    @Override
    public void setLoading(boolean loading) {
        if (loading) {
            showLoading();
        } else {
            // Ending a load also ends any pull-to-refresh in progress.
            hideLoading();
            finishRefresh();
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        cardCode = getArguments().getString("TABLE_CARD_CODE");
        subscribeTableCardChanges();
        setupAdapter();
        setLoading(true);
        loadData();
    }

    private void setupAdapter() {
        adapter = new QuickAdapter<TableCard>(R.layout.tablecard_list_item, cards) {
            @Override
            public void convert(AutoViewHolder holder, int position, TableCard item) {
                holder.getTextView(R.id.name).setText(item.alias);
                holder.getTextView(R.id.code).setText(String.format("(%s)", item.code));
                holder.getTextView(R.id.income).setText(TableCardListFragment.this.getString(R.string.table_card_income_today,
                        "¥" + AmountUtil.fenToYuanString(String.valueOf(item.todayAmount))));
                // Only the row at selectedPosition gets the highlight colour; every other row gets
                // the normal item background.
                holder.getView(R.id.table_card_item_container).setBackgroundResource(selectedPosition == position ? R.color.goods_name_bg
                        : R.drawable.list_item_bg);
                String tableType = TableCardListFragment.this.getString(R.string.table_card_type_shop);
                int textColor = R.color.blue;
                int borderColor = R.drawable.border_blue;
                // A positive staffId marks a cashier card, shown in orange. A staffId of 0 or less
                // keeps the shop label in blue.
                if (item.staffId > 0) {
                    tableType = TableCardListFragment.this.getString(R.string.table_card_type_cashier);
                    textColor = R.color.orange;
                    borderColor = R.drawable.border_orange;
                }
                holder.getTextView(R.id.type).setText(tableType);
                holder.getTextView(R.id.type).setBackgroundResource(borderColor);
                holder.getTextView(R.id.type).setTextColor(TableCardListFragment.this.getResources().getColor(textColor));
            }
        };
        setLayoutManager(new LinearLayoutManager(getContext()));
        setAdapter(adapter);
        setEmptyView(emptyImages[0], R.string.no_data_cashier);
        setOnItemClickListener(this);
    }

    private void subscribeTableCardChanges() {
        Subscription subscription = RxBus.getInstance()
                .observeEvent(TableCardChangeEvent.class)
                .subscribe(new Action1<TableCardChangeEvent>() {
                    @Override
                    public void call(TableCardChangeEvent event) {
                        // The loop continues after a match, so every card with the event's code is
                        // replaced. Removing and re-adding at i keeps the list order.
                        for (int i = 0; i < cards.size(); i++) {
                            if (TextUtils.equals(event.tableCard.code, cards.get(i).code)) {
                                // The replacement is the event's own object, so later edits to it
                                // are reflected here too.
                                cards.remove(i);
                                cards.add(i, event.tableCard);
                                adapter.notifyItemChanged(i);
                            }
                        }
                    }
                });
        subscriptions.add(subscription);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Ends the TableCardChangeEvent subscription, so events no longer reach an adapter whose
        // view is gone.
        subscriptions.clear();
    }

    @Override
    public void loadData() {
        presenter.loadTableCards();
    }

    @Override
    public void showTableCards(List<TableCard> tableCards) {
        // On null the list data is cleared and the adapter is told to redraw.
        if (tableCards == null) {
            cards.clear();
            adapter.notifyDataSetChanged();
            finishRefresh();
        } else {
            // The list is emptied and refilled in place, not replaced, so the adapter keeps
            // working on the same instance.
            cards.clear();
            cards.addAll(tableCards);
            adapter.setData(cards);
            if (!cards.isEmpty() && firstLoad) {
                firstLoad = false;
                // On first load select the card with the requested code, else the first one.
                int selectedPos = 0;
                // For example, with cardCode "B2" and cards coded "A1", "B2", the selection is
                // position 1. An empty cardCode, or one with no match, keeps position 0.
                if (!TextUtils.isEmpty(cardCode)) {
                    for (int i = 0; i < tableCards.size(); i++) {
                        if (tableCards.get(i).code.equals(cardCode)) {
                            selectedPos = i;
                            break;
                        }
                    }
                }
                // Calls the click handler with no item view, so the host is told about the chosen
                // card just as for a tap.
                onItemClick(recyclerView, null, selectedPos, 0);
                setLoadMoreEnabled(false);
            }
        }
    }

    @Override
    public void showEmptyView() {
        setEmptyView(emptyImages[3], R.string.no_data_net_error);
    }

    @OnClick(R.id.table_card_add)
    void add() {
        if (listener != null) {
            listener.onAddTableCard();
        }
    }

    @OnClick(R.id.table_card_cashier)
    void addCashier() {
        if (listener != null) {
            listener.onAddCashier();
        }
    }

    @OnClick(R.id.table_card_bind)
    void bind() {
        if (listener != null) {
            listener.onBindTableCard();
        }
    }

    @Override
    public void onRefresh() {
        loadData();
    }

    /**
     * Always asks for loading, whatever the saved state.
     */
    public boolean shouldLoad(Bundle savedInstanceState) {
        return true;
    }

    @Override
    public void onLoadMore() {}

    @Override
    public void onItemClick(RecyclerView recyclerView, View itemView, int position, long id) {
        // Tapping the row that is already selected neither notifies the host again nor redraws the
        // list.
        if (selectedPosition != position) {
            selectedPosition = position;
            if (listener != null) {
                listener.onTableCardSelected(cards.get(selectedPosition));
            }
            adapter.notifyDataSetChanged();
        }
    }
}
