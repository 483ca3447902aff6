/*
 * Subclasses show one order on the refund screen. onViewCreated binds every field from
 * refund_detail_fragment_abs and routes the negative and positive buttons to the abstract hooks.
 * Only after that does it pass the fragment's arguments to handleArguments. A reused fragment gets
 * new arguments through onArgumentsChanged, which takes the same route. Before onViewCreated the
 * fields are null, so subclass code that touches them belongs in handleArguments or a click hook.
 */
package com.youzan.cashier.bill.refund.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.youzan.cashier.base.BaseFragment;
import com.youzan.cashier.bill.R;
import com.youzan.cashier.core.widget.item.BillDetailItemView;

/**
 * Base of the refund screen's order details (a sale order, or one being refunded): binds the shared
 * layout, hands the arguments to handleArguments once the views exist and the two buttons to the
 * click hooks.
 */
public abstract class RefundDetailAbsFragment extends BaseFragment {

    protected LinearLayout topAmountLayout;
    protected TextView statusText;
    /**
     * Bound to refund_check_detail; the refund bill base binds the same id as checkRefundText.
     */
    protected TextView checkDetailText;
    protected BillDetailItemView amountItem;
    protected BillDetailItemView refundNoItem;
    protected BillDetailItemView tradeTimeItem;
    protected BillDetailItemView cashierItem;
    protected LinearLayout productContainer;
    protected BillDetailItemView sumNumItem;
    protected BillDetailItemView sumMoneyItem;
    protected BillDetailItemView discountWayItem;
    protected BillDetailItemView discountItem;
    protected BillDetailItemView amountReceiveItem;
    /**
     * The sale-side rows (discountWayItem down to changeItem) are bound only here and have no
     * counterpart in RefundBillAbsFragment, which shows refund amounts instead.
     */
    protected BillDetailItemView toZeroItem;
    protected BillDetailItemView payWayItem;
    protected BillDetailItemView realReceiveItem;
    protected BillDetailItemView changeItem;
    protected LinearLayout memberInfoLayout;
    protected BillDetailItemView memberCardItem;
    protected BillDetailItemView memberNameItem;
    /**
     * Bound to tv_member_current_points; RefundBillAbsFragment binds the same id as
     * memberReturnPointsItem.
     */
    protected BillDetailItemView memberCurrentPointsItem;
    protected BillDetailItemView memberTotalPointsItem;
    protected TextView negativeButton;
    protected TextView positiveButton;

    /**
     * May run several times on one instance, once from onViewCreated and again for each
     * onArgumentsChanged. Each run has to reset what it shows, for example by clearing
     * productContainer before adding product rows.
     */
    protected abstract void handleArguments(Bundle args);

    /**
     * Invoked by negativeButton's click listener.
     */
    protected abstract void onNegativeClick();

    /**
     * Invoked by positiveButton's click listener.
     */
    protected abstract void onPositiveClick();

    /** Shown again for another order: load that one. */
    @Override
    protected void onArgumentsChanged(Bundle args) {
        // Reuses handleArguments, so the old order stays on screen until the subclass replaces it.
        handleArguments(args);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.refund_detail_fragment_abs;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        topAmountLayout = (LinearLayout) view.findViewById(R.id.refund_top_amount_layout);
        statusText = (TextView) view.findViewById(R.id.refund_status_text);
        checkDetailText = (TextView) view.findViewById(R.id.refund_check_detail);
        amountItem = (BillDetailItemView) view.findViewById(R.id.refund_item_amount);
        refundNoItem = (BillDetailItemView) view.findViewById(R.id.refund_item_no);
        tradeTimeItem = (BillDetailItemView) view.findViewById(R.id.refund_item_trade_time);
        cashierItem = (BillDetailItemView) view.findViewById(R.id.refund_item_cashier);
        productContainer = (LinearLayout) view.findViewById(R.id.product_container);
        sumNumItem = (BillDetailItemView) view.findViewById(R.id.refund_item_sum_num);
        sumMoneyItem = (BillDetailItemView) view.findViewById(R.id.refund_item_sum_money);
        discountWayItem = (BillDetailItemView) view.findViewById(R.id.refund_item_discount_way);
        discountItem = (BillDetailItemView) view.findViewById(R.id.refund_item_discount);
        amountReceiveItem = (BillDetailItemView) view.findViewById(R.id.refund_item_amount_receive);
        toZeroItem = (BillDetailItemView) view.findViewById(R.id.refund_item_to_zero);
        payWayItem = (BillDetailItemView) view.findViewById(R.id.refund_item_pay_way);
        realReceiveItem = (BillDetailItemView) view.findViewById(R.id.refund_item_real_receive);
        changeItem = (BillDetailItemView) view.findViewById(R.id.refund_item_change);
        memberInfoLayout = (LinearLayout) view.findViewById(R.id.ll_member_info);
        memberCardItem = (BillDetailItemView) view.findViewById(R.id.tv_member_card);
        memberNameItem = (BillDetailItemView) view.findViewById(R.id.tv_member_name);
        memberCurrentPointsItem = (BillDetailItemView) view.findViewById(R.id.tv_member_current_points);
        memberTotalPointsItem = (BillDetailItemView) view.findViewById(R.id.tv_member_total_points);
        negativeButton = (TextView) view.findViewById(R.id.negative_button);
        positiveButton = (TextView) view.findViewById(R.id.positive_button);
        // Each button forwards to a hook, so a subclass overrides the hook instead of replacing
        // the listener.
        negativeButton.setOnClickListener(v -> onNegativeClick());
        positiveButton.setOnClickListener(v -> onPositiveClick());
        // Without arguments nothing is loaded at this point; the order comes later through
        // onArgumentsChanged.
        if (getArguments() != null) {
            handleArguments(getArguments());
        }
    }
}
