package com.youzan.cashier.bill.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.youzan.cashier.base.AbsBaseActivity;
import com.youzan.cashier.base.utils.ToastUtil;
import com.youzan.cashier.bill.R;
import com.youzan.cashier.bill.common.presenter.BillExportPresenter;
import com.youzan.cashier.bill.common.presenter.interfaces.IBillDetailInter;
import com.youzan.cashier.bill.common.presenter.interfaces.IBillExportContract;
import com.youzan.cashier.bill.common.presenter.interfaces.IBillReturnedInter;
import com.youzan.cashier.bill.presenter.IBillView;
import com.youzan.cashier.core.http.entity.Bill;
import com.youzan.cashier.core.http.entity.BillSearchFilter;
import com.youzan.router.annotation.Nav;

/**
 * The bill screen (//bill/list): keyword search and the bill list on the left, the chosen bill's
 * detail on the right; the title bar opens the filter and the export. Extras: "is_local" lists the
 * orders paid offline; "ARGS_SEARCH_FILTER" starts filtered, "ARGS_SEARCH_SHOW_FILTER_MENU" false
 * hides the filter, "ARGS_SEARCH_HIDE_CLEAR_BUTTON" hides the list's clear-filter button; "orderNo"
 * opens that bill's detail.
 */
@Nav("//bill/list")
public class BillActivity extends AbsBaseActivity implements IBillView, IBillDetailInter, IBillReturnedInter,
        BillListFragment.IBillListItemClickListener, BillSearchDialog.OnBillFilterListener,
        BillExportDialog.OnExportConfirmListener, IBillExportContract.IBillExportView {

    private BillExportPresenter exportPresenter;
    private View filterButton;
    private boolean showFilterMenu;
    private boolean isLocal;
    private Bill selectedBill;

    @Override
    protected int getLayoutId() {
        return R.layout.bill_activity_bill;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Started without extras, getExtras() is null; an empty Bundle lets every lookup below
        // fall back to its default.
        Bundle extras = getIntent().getExtras() == null ? new Bundle() : getIntent().getExtras();
        isLocal = extras.getBoolean("is_local", false);
        // Local (offline) orders never get the filter, whatever the extra says. This flag also
        // gates the filter button in showLoading.
        showFilterMenu = extras.getBoolean("ARGS_SEARCH_SHOW_FILTER_MENU", true) && !isLocal;
        exportPresenter = new BillExportPresenter();
        exportPresenter.attachView(this);

        findViewById(R.id.bill_back).setOnClickListener(v -> finish());
        filterButton = findViewById(R.id.bill_filter);
        filterButton.setVisibility(showFilterMenu ? View.VISIBLE : View.GONE);
        filterButton.setOnClickListener(v -> new BillSearchDialog(this).showDialog());
        View exportButton = findViewById(R.id.bill_export);
        // Export and keyword search are both left out for local orders. Their containers are
        // hidden here.
        exportButton.setVisibility(isLocal ? View.GONE : View.VISIBLE);
        exportButton.setOnClickListener(v -> new BillExportDialog(this).showDialog());
        findViewById(R.id.bill_search_layout).setVisibility(isLocal ? View.GONE : View.VISIBLE);

        // The search fragment is only created when its container is visible.
        if (!isLocal) {
            getFragmentController().showFragment(BillSearchFragment.class, R.id.bill_search_layout, null);
        }
        // The list gets its own Bundle holding all extras, so it can read "ARGS_SEARCH_FILTER",
        // "ARGS_SEARCH_HIDE_CLEAR_BUTTON" and "is_local".
        getFragmentController().showFragment(BillListFragment.class, R.id.bill_list_layout, new Bundle(extras));
        // A bill's code ("orderNo", as //bill/detail takes it) opens that bill's detail, after the
        // list's first load has emptied the detail pane.
        if (extras.containsKey("orderNo")) {
            // Commits the list fragment's transaction now, so the list is attached before the
            // detail pane is filled below.
            getSupportFragmentManager().executePendingTransactions();
            // A copy of all extras becomes the detail's arguments.
            handleReturned(new Bundle(extras));
        }
    }

    public IBillView getBillView() {
        return this;
    }

    /**
     * Returns null if the list container is empty or holds another fragment. Callers must check.
     */
    private BillListFragment listFragment() {
        Fragment f = getFragmentController().findFragment(R.id.bill_list_layout);
        return f instanceof BillListFragment ? (BillListFragment) f : null;
    }

    /** A keyword search (or its end, null) replaces the list's filter. */
    @Override
    public void showFilter(BillSearchFilter filter) {
        BillListFragment list = listFragment();
        if (list != null) {
            list.applyFilter(filter);
        }
    }

    /** The search box (or the list's clear-filter button) tells whether the plain list is back (true) or a keyword is searched (false): the filter shows only with the plain list. */
    @Override
    public void showLoading(boolean showLoading) {
        // Both must hold: local lists and lists started with "ARGS_SEARCH_SHOW_FILTER_MENU" false
        // never show the button.
        filterButton.setVisibility(showLoading && showFilterMenu ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onFilterConfirmed(BillSearchFilter filter) {
        showFilter(filter);
    }

    @Override
    public void onBillItemClick(int position, Bill bill) {
        // Kept until refreshDetail clears it; isDetailReady reports it.
        selectedBill = bill;
        showDetail(bill);
    }

    private void showDetail(Bill bill) {
        Bundle args = new Bundle();
        // Type 20 bills open in the returned-bill detail by "ARGS_RETURNORDER_NUMBER". All others
        // open in the sale detail, which also needs "is_local" to read offline orders.
        if (bill.mOrderType == 20) {
            args.putString("ARGS_RETURNORDER_NUMBER", bill.mOrderNo);
            getFragmentController().showFragment(BillReturnedFragment.class, R.id.bill_detail_layout, args);
        } else {
            args.putString("ARGS_ORDER_NUMBER", bill.mOrderNo);
            args.putBoolean("is_local", isLocal);
            getFragmentController().showFragment(BillOrderFragment.class, R.id.bill_detail_layout, args);
        }
        // The placeholder and the detail container are toggled as a pair; refreshDetail reverses
        // both.
        findViewById(R.id.bill_detail_empty).setVisibility(View.GONE);
        findViewById(R.id.bill_detail_layout).setVisibility(View.VISIBLE);
    }

    /** The returned bill's "see the sale" opens that sale's detail. */
    @Override
    public void handleReturned(Bundle data) {
        // The data goes to the sale detail unchanged. selectedBill is not set here, so
        // isDetailReady stays false for a detail opened this way.
        getFragmentController().showFragment(BillOrderFragment.class, R.id.bill_detail_layout, data);
        findViewById(R.id.bill_detail_empty).setVisibility(View.GONE);
        findViewById(R.id.bill_detail_layout).setVisibility(View.VISIBLE);
    }

    /** Empties the detail pane (a list reload or the detail's close); the next bill shows there again. */
    @Override
    public void refreshDetail() {
        selectedBill = null;
        findViewById(R.id.bill_detail_layout).setVisibility(View.GONE);
        findViewById(R.id.bill_detail_empty).setVisibility(View.VISIBLE);
    }

    /**
     * True only between a list click and the next refreshDetail.
     */
    @Override
    public boolean isDetailReady() {
        return selectedBill != null;
    }

    @Override
    public void onExportConfirm(String beginTime, String endTime, String email) {
        exportPresenter.exportBills(beginTime, endTime, email);
    }

    @Override
    public void showExportLoading(boolean show) {
        // Called twice per export: true toasts the start, false toasts the end.
        ToastUtil.show(show ? R.string.bill_export_running : R.string.bill_export_done);
    }

    @Override
    protected void onDestroy() {
        // Detached before the activity is torn down, so export results no longer reach this view.
        exportPresenter.detachView();
        super.onDestroy();
    }
}
