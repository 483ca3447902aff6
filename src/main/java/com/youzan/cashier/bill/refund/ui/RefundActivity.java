package com.youzan.cashier.bill.refund.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.youzan.cashier.base.AbsBaseActivity;
import com.youzan.cashier.base.BaseFragment;
import com.youzan.cashier.bill.R;
import com.youzan.cashier.bill.common.refund.presenter.interfaces.IOrderRefundListener;
import com.youzan.cashier.bill.common.refund.presenter.interfaces.IRefundListener;
import com.youzan.cashier.bill.refund.ui.refund.OrderRefundGrantAuthFragment;
import com.youzan.cashier.bill.refund.ui.refund.OrderRefundMenuFragment;
import com.youzan.cashier.bill.refund.ui.refund.OrderRefundReasonFragment;
import com.youzan.cashier.bill.ui.BillRefundSelectTypeFragment;
import com.youzan.cashier.core.http.entity.RefundOrder;
import com.youzan.cashier.core.http.entity.RefundOrderSelectInfo;
import com.youzan.cashier.core.http.entity.RefundSearchFilter;
import com.youzan.cashier.core.http.entity.ReturnCashEntity;
import com.youzan.cashier.core.rxbus.RxBus;
import com.youzan.cashier.core.rxbus.event.RefundSuccessEvent;

/**
 * The refund screen (//refund/refund): search, filter and the order list on the left, the chosen
 * order on the right. A refund runs on the right (lines, reason, grant, the refund bill) while the
 * left shows its summary; back returns to the list.
 */
public class RefundActivity extends AbsBaseActivity implements IRefundListener, IOrderRefundListener {

    /**
     * The left container holds the list, or the refund menu while a refund runs.
     */
    private static final int LEFT = R.id.refund_list_layout;
    /**
     * The right container holds a stack with EmptyDetailFragment at the bottom.
     */
    private static final int RIGHT = R.id.refund_detail_layout;

    /**
     * Made on the first click and then reused, so its choices stay. It is set to null to start
     * again with nothing chosen.
     */
    private RefundSearchFilterDialog filterDialog;

    /** What the right side shows while no order is chosen (and the bottom of its stack). */
    public static class EmptyDetailFragment extends BaseFragment {
        @Override
        protected int getLayoutId() {
            return R.layout.refund_empty_detail;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.refund_activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getFragmentController().showFragment(RefundSearchFragment.class, R.id.refund_search_layout, null);
        getFragmentController().showFragment(RefundListFragment.class, LEFT, null);
        // Every popTo(RIGHT, EmptyDetailFragment.class) relies on this bottom entry.
        getFragmentController().showFragment(EmptyDetailFragment.class, RIGHT, null);
        findViewById(R.id.refund_filter).setOnClickListener(v -> {
            if (filterDialog == null) {
                filterDialog = new RefundSearchFilterDialog(this);
            }
            filterDialog.showDialog();
        });
        findViewById(R.id.refund_back).setOnClickListener(v -> onBackPressed());
        // Opened for one order (the bill detail's refund, or a scanned code's "orderNo"): its lines are the first step.
        String orderNo = getIntent().hasExtra("orderNo") ? getIntent().getStringExtra("orderNo")
                : getIntent().getStringExtra("ARGS_ORDER_NUMBER");
        // Without an order number, or with an empty one, only the list opens.
        if (orderNo != null && !orderNo.isEmpty()) {
            onSearchText(orderNo);
        }
    }

    /** Drops what the right side shows and puts the fragment there. */
    private void showDetail(Class<? extends Fragment> clazz, String orderNo, int type) {
        // Pops first, so a detail never stacks on top of another order's detail.
        getFragmentController().popTo(RIGHT, EmptyDetailFragment.class);
        pushDetail(clazz, orderNo, type);
    }

    /**
     * Pushes without popping, so back returns to the detail below. The type is whatever the caller
     * passes: a status, a return status or a row position.
     */
    private void pushDetail(Class<? extends Fragment> clazz, String orderNo, int type) {
        Bundle args = new Bundle();
        args.putString("ARGS_ORDER_NUMBER", orderNo);
        args.putInt("ARGS_ORDER_TYPE", type);
        getFragmentController().showFragment(clazz, RIGHT, args);
    }

    private void showStep(Class<? extends Fragment> clazz, RefundOrderSelectInfo info) {
        Bundle args = new Bundle();
        args.putParcelable("ARGS_ORDER", info);
        getFragmentController().showFragment(clazz, RIGHT, args);
    }

    private RefundListFragment listFragment() {
        // Found by its class-name tag. It is null while the fragment is not added, so every caller
        // checks it.
        return (RefundListFragment) getSupportFragmentManager().findFragmentByTag(RefundListFragment.class.getName());
    }

    private boolean refunding() {
        // A refund is running exactly while the menu is on the left.
        return getFragmentController().findFragment(LEFT) instanceof OrderRefundMenuFragment;
    }

    /** Leaves a refund (done or not): the list on the left again, nothing chosen on the right. */
    private void endRefund() {
        // Pops the left side first, so refunding() is false from here on.
        getFragmentController().popTo(LEFT, RefundListFragment.class);
        getFragmentController().popTo(RIGHT, EmptyDetailFragment.class);
        if (listFragment() != null) {
            listFragment().resetSelection();
        }
    }

    @Override
    public void onBackPressed() {
        // Back during a refund leaves the refund, not the screen.
        if (refunding()) {
            endRefund();
        } else {
            super.onBackPressed();
        }
    }

    // ---- IRefundListener ----

    /** An order row was chosen: paid/unpaid/voided orders, or one with a refund (51/52/65). */
    @Override
    public void onOrderChanged(int total, RefundOrder order) {
        if (order == null) {
            // A list (re)load with nothing chosen keeps a refund that was started (its lines).
            if (!refunding() && !(getFragmentController().findFragment(RIGHT) instanceof BillRefundSelectTypeFragment)) {
                getFragmentController().popTo(RIGHT, EmptyDetailFragment.class);
            }
            return;
        }
        if (refunding()) {
            // Choosing another order drops the refund in progress.
            getFragmentController().popTo(LEFT, RefundListFragment.class);
        }
        // Status 40 with a returnStatus other than 0 or 10 opens the refund detail, typed by
        // returnStatus. Every other order opens the sale detail, typed by status.
        if (order.status == 40 && order.returnStatus != 10 && order.returnStatus != 0) {
            showDetail(RefundRefundDetailFragment.class, order.orderNo, order.returnStatus);
        } else {
            showDetail(RefundOrderDetailFragment.class, order.orderNo, order.status);
        }
    }

    /** An unpaid order's check button: shows it again from the server. */
    @Override
    public void onOrderSelected(RefundOrder order) {
        showDetail(RefundOrderDetailFragment.class, order.orderNo, order.status);
    }

    /** The refund bill of an order with a refund. */
    @Override
    public void onOrderItemSelected(RefundOrder order, int position) {
        // The row position goes in as the type.
        pushDetail(RefundRefundBillFragment.class, order.orderNo, position);
    }

    @Override
    public void onSearch(RefundSearchFilter searchFilter) {
        if (listFragment() != null) {
            listFragment().setSearchFilter(searchFilter);
        }
    }

    /** Refund (again) the order of this number: its lines first. */
    @Override
    public void onSearchText(String orderNo) {
        getFragmentController().popTo(RIGHT, EmptyDetailFragment.class);
        // Type 0 opens the line selection with nothing chosen.
        pushDetail(BillRefundSelectTypeFragment.class, orderNo, 0);
    }

    /** From a refund bill to the order it refunds. */
    @Override
    public void onSearchTextChanged(String orderNo, int type) {
        pushDetail(RefundRefundDetailFragment.class, orderNo, type);
    }

    @Override
    public void onLoadingChanged(boolean loading) {
        if (listFragment() != null) {
            listFragment().setRefreshing(loading);
        }
    }

    /** The list reloaded from the start: the filter dialog starts with nothing chosen. */
    @Override
    public void onFilterReset() {
        // An open dialog is kept, so the cashier's choices are not lost under them.
        if (filterDialog != null && !filterDialog.isShowing()) {
            filterDialog = null;
        }
    }

    @Override
    public void onSearchCleared(boolean reload) {
        // Unlike onFilterReset, this drops the dialog even while it is showing.
        filterDialog = null;
        getFragmentController().popTo(RIGHT, EmptyDetailFragment.class);
    }

    @Override
    public boolean hasMoreOrders() {
        return listFragment() != null && listFragment().hasMore();
    }

    // ---- IOrderRefundListener ----

    @Override
    public void onRefundStart(RefundOrderSelectInfo refundInfo) {
        // The step goes up before the menu or the reason screen receive the info.
        refundInfo.step = 2;
        Bundle args = new Bundle();
        args.putParcelable("ARGS_ORDER", refundInfo);
        OrderRefundMenuFragment menu = getFragmentController().showFragment(OrderRefundMenuFragment.class, LEFT, args);
        // Only a menu that has a view is updated directly; a new one gets the info through its
        // arguments.
        if (menu.getView() != null) {
            menu.setSelectInfo(refundInfo);
        }
        showStep(OrderRefundReasonFragment.class, refundInfo);
    }

    @Override
    public void onReasonSubmitted(RefundOrderSelectInfo refundInfo) {
        // Same info object, so the menu and the grant screen see step 3.
        refundInfo.step = 3;
        updateMenu(refundInfo);
        showStep(OrderRefundGrantAuthFragment.class, refundInfo);
    }

    @Override
    public void onRefundFinished(RefundOrderSelectInfo refundInfo, ReturnCashEntity data) {
        onRefundSuccess(refundInfo, data);
    }

    /** Done: the summary shows the tip, the right side the refund bill, and the lists reload. */
    @Override
    public void onRefundSuccess(RefundOrderSelectInfo refundInfo, ReturnCashEntity data) {
        // Step 4 makes the menu show the finished refund.
        refundInfo.step = 4;
        updateMenu(refundInfo);
        // Replaces the refund steps on the right with the bill; the left still shows the menu
        // until back.
        showDetail(RefundRefundBillFragment.class, refundInfo.sourceOrderNo, 52);
        // Other screens listening on RxBus reload for this order.
        RxBus.getInstance().post(new RefundSuccessEvent(refundInfo.sourceOrderNo));
    }

    @Override
    public void onRefundCancel(RefundOrderSelectInfo refundInfo) {
        endRefund();
    }

    /** The server refused it (its message is shown); the cashier may try again or go back. */
    @Override
    public void onRefundFailed(RefundOrderSelectInfo refundInfo) {
        // The step stays as it was, so the cashier can try the same step again.
        updateMenu(refundInfo);
    }

    private void updateMenu(RefundOrderSelectInfo info) {
        Fragment left = getFragmentController().findFragment(LEFT);
        // Does nothing unless the menu is on the left and its view exists.
        if (left instanceof OrderRefundMenuFragment && left.getView() != null) {
            ((OrderRefundMenuFragment) left).setSelectInfo(info);
        }
    }
}
