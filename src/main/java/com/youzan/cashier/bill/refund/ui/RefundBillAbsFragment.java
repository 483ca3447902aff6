/*
 * Subclasses fill in the refund bill views. onViewCreated binds every field from
 * refund_bill_fragment_abs, wires the four buttons to the abstract click hooks, then calls
 * handleArguments. onArgumentsChanged calls handleArguments again when the fragment is reused for
 * another order. The fields stay null until onViewCreated has run, so a subclass reads them only
 * from handleArguments or a click hook.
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
 * Base of the refund bill screen: binds its layout, hands the arguments to handleArguments once the
 * views exist, and the print, open-order and refund-again buttons to the click hooks.
 */
public abstract class RefundBillAbsFragment extends BaseFragment {

    protected LinearLayout topAmountLayout;
    protected TextView statusText;
    /**
     * Bound to refund_check_detail, the same id that RefundDetailAbsFragment binds as
     * checkDetailText.
     */
    protected TextView checkRefundText;
    protected TextView refundAmountText;
    protected BillDetailItemView amountItem;
    protected BillDetailItemView refundNoItem;
    protected BillDetailItemView relateNoItem;
    protected BillDetailItemView tradeTimeItem;
    protected BillDetailItemView cashierItem;
    protected BillDetailItemView reasonItem;
    protected LinearLayout productContainer;
    protected BillDetailItemView sumNumItem;
    protected BillDetailItemView sumMoneyItem;
    protected BillDetailItemView payWayItem;
    protected BillDetailItemView amountRefundItem;
    protected LinearLayout memberInfoLayout;
    protected BillDetailItemView memberCardItem;
    protected BillDetailItemView memberNameItem;
    /**
     * Bound to tv_member_current_points, the id that RefundDetailAbsFragment names
     * memberCurrentPointsItem.
     */
    protected BillDetailItemView memberReturnPointsItem;
    protected BillDetailItemView memberTotalPointsItem;
    protected LinearLayout bottomLayout;
    protected TextView negativeButton;
    protected TextView positiveButton;

    /**
     * Runs once from onViewCreated and again from onArgumentsChanged on the same instance. Each
     * call must therefore replace what the views show, such as the rows in productContainer, and
     * not add to them.
     */
    protected abstract void handleArguments(Bundle args);

    /**
     * Called when negativeButton is tapped; the listener is set in onViewCreated.
     */
    protected abstract void onNegativeClick();

    /**
     * Called when positiveButton is tapped.
     */
    protected abstract void onPositiveClick();

    /**
     * The refund-again button is looked up only to set this listener; no field keeps a reference
     * to it.
     */
    protected abstract void onRefundAgainClick();

    /** Shown again for another order: load that one. */
    @Override
    protected void onArgumentsChanged(Bundle args) {
        // This is the same entry point as the first showing, so the views keep the previous
        // order's data until the subclass overwrites it.
        handleArguments(args);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.refund_bill_fragment_abs;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        topAmountLayout = (LinearLayout) view.findViewById(R.id.refund_top_amount_layout);
        statusText = (TextView) view.findViewById(R.id.refund_status_text);
        checkRefundText = (TextView) view.findViewById(R.id.refund_check_detail);
        refundAmountText = (TextView) view.findViewById(R.id.refund_amount_text);
        amountItem = (BillDetailItemView) view.findViewById(R.id.refund_item_amount);
        refundNoItem = (BillDetailItemView) view.findViewById(R.id.refund_item_no);
        relateNoItem = (BillDetailItemView) view.findViewById(R.id.refund_item_relate_no);
        tradeTimeItem = (BillDetailItemView) view.findViewById(R.id.refund_item_trade_time);
        cashierItem = (BillDetailItemView) view.findViewById(R.id.refund_item_cashier);
        reasonItem = (BillDetailItemView) view.findViewById(R.id.tv_refund_reason);
        productContainer = (LinearLayout) view.findViewById(R.id.product_container);
        sumNumItem = (BillDetailItemView) view.findViewById(R.id.refund_item_sum_num);
        sumMoneyItem = (BillDetailItemView) view.findViewById(R.id.refund_item_sum_money);
        payWayItem = (BillDetailItemView) view.findViewById(R.id.refund_item_pay_way);
        amountRefundItem = (BillDetailItemView) view.findViewById(R.id.tv_amount_refund);
        memberInfoLayout = (LinearLayout) view.findViewById(R.id.ll_member_info);
        memberCardItem = (BillDetailItemView) view.findViewById(R.id.tv_member_card);
        memberNameItem = (BillDetailItemView) view.findViewById(R.id.tv_member_name);
        memberReturnPointsItem = (BillDetailItemView) view.findViewById(R.id.tv_member_current_points);
        memberTotalPointsItem = (BillDetailItemView) view.findViewById(R.id.tv_member_total_points);
        bottomLayout = (LinearLayout) view.findViewById(R.id.refund_bottom_layout);
        negativeButton = (TextView) view.findViewById(R.id.negative_button);
        positiveButton = (TextView) view.findViewById(R.id.positive_button);
        // The lambdas call the abstract hooks, so a subclass overrides a hook rather than setting
        // its own listener.
        negativeButton.setOnClickListener(v -> onNegativeClick());
        positiveButton.setOnClickListener(v -> onPositiveClick());
        view.findViewById(R.id.refund_again_button).setOnClickListener(v -> onRefundAgainClick());
        // When the fragment was shown without a Bundle, nothing loads here; the first order then
        // arrives through onArgumentsChanged.
        if (getArguments() != null) {
            handleArguments(getArguments());
        }
    }
}
