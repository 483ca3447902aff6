/*
 * Renders the refund in progress: the selected products, the reason, member card and points, item
 * count and totals, the refund amount, the refund way and a closing tip. onViewCreated binds the
 * views, takes the order from the "ARGS_ORDER" argument and calls renderOrder. setSelectInfo lets
 * the host replace the order later and render again. Every IRefundOrderView callback implemented
 * here has an empty body, so the attached presenter changes nothing on screen.
 */
package com.youzan.cashier.bill.refund.ui.refund;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.youzan.cashier.base.BaseFragment;
import com.youzan.cashier.base.IPresenter;
import com.youzan.cashier.base.utils.StringUtil;
import com.youzan.cashier.bill.R;
import com.youzan.cashier.bill.common.refund.presenter.RefundOrderPresenter;
import com.youzan.cashier.bill.common.refund.presenter.interfaces.IRefundOrderContract;
import com.youzan.cashier.core.http.entity.RefundOrder;
import com.youzan.cashier.core.http.entity.RefundOrderSelectInfo;
import com.youzan.cashier.core.http.entity.ReturnCashEntity;
import com.youzan.cashier.core.widget.item.BillDetailItemView;
import com.youzan.cashier.core.widget.item.ProductView;

/**
 * Read-only summary of the refund in progress. How much is shown depends on selectInfo.step and
 * refundType.
 */
public class OrderRefundMenuFragment extends BaseFragment
    implements IRefundOrderContract.IRefundOrderView {

    /**
     * These views are filled by bindViews with findViewById, not by a generated binder.
     */
    BillDetailItemView reasonView;

    LinearLayout productContainer;

    BillDetailItemView sumNumView;

    BillDetailItemView sumMoneyView;

    LinearLayout memberInfoContainer;

    BillDetailItemView memberNameView;

    BillDetailItemView memberCardView;

    BillDetailItemView currentPointsView;

    BillDetailItemView totalPointsView;

    BillDetailItemView returnWayView;

    BillDetailItemView amountRefundView;

    TextView tipView;

    private RefundOrderSelectInfo selectInfo;
    private RefundOrderPresenter presenter;

    /**
     * Must run before renderOrder, because every view field is null until it is set here. It also
     * gives the refund amount row the sp_20 pixel size and the text_normal title colour.
     */
    private void bindViews(View view) {
        reasonView = (BillDetailItemView)view.findViewById(R.id.tv_refund_reason);
        productContainer = (LinearLayout)view.findViewById(R.id.product_container);
        sumNumView = (BillDetailItemView)view.findViewById(R.id.tv_sum_num);
        sumMoneyView = (BillDetailItemView)view.findViewById(R.id.tv_sum_money);
        memberInfoContainer = (LinearLayout)view.findViewById(R.id.ll_member_info);
        memberNameView = (BillDetailItemView)view.findViewById(R.id.tv_member_name);
        memberCardView = (BillDetailItemView)view.findViewById(R.id.tv_member_card);
        currentPointsView = (BillDetailItemView)view.findViewById(R.id.tv_member_current_points);
        totalPointsView = (BillDetailItemView)view.findViewById(R.id.tv_member_total_points);
        returnWayView = (BillDetailItemView)view.findViewById(R.id.tv_return_way);
        amountRefundView = (BillDetailItemView)view.findViewById(R.id.tv_amount_refund);
        tipView = (TextView)view.findViewById(R.id.tv_tip);

        amountRefundView.setTextsize(getResources().getDimensionPixelSize(R.dimen.sp_20));
        amountRefundView.setTitleTextColor(getResources().getColor(R.color.text_normal));
    }

    /**
     * Needs a non-null selectInfo with a non-null products list. The method runs again on every
     * setSelectInfo call, so it first empties the product container and sets each visibility in
     * both branches, leaving nothing over from the previous order.
     */
    private void renderOrder() {
        productContainer.removeAllViews();

        int productSize = selectInfo.products.size();
        for (int i = 0; i < productSize; i++) {
            // Lists only products with a price and a positive selectAmount.
            if (!StringUtil.isNotZero(selectInfo.products.get(i).casePrice)
                    || selectInfo.products.get(i).selectAmount <= 0) {
                continue;
            }

            ProductView view = new ProductView(getContext(), productContainer);
            view.bindItem(selectInfo.products.get(i), true);
            productContainer.addView(view.getRootView());
        }

        // Below step 2 the reason row is always hidden; from step 2 it appears only when the
        // reason is non-empty.
        if (selectInfo.step >= 2) {
            if (StringUtil.isEmpty(selectInfo.refundReason)) {
                reasonView.setVisibility(View.GONE);
            } else {
                reasonView.setVisibility(View.VISIBLE);
                reasonView.setInfo(selectInfo.refundReason);
            }
        } else {
            reasonView.setVisibility(View.GONE);
        }

        // The member block is hidden first and shown only when a card number or a name is present.
        // A member with neither keeps the block hidden, but the points rows inside it are still
        // updated.
        memberInfoContainer.setVisibility(View.GONE);
        if (null != selectInfo.memberInfo) {
            if (!TextUtils.isEmpty(selectInfo.memberInfo.cardNo)) {
                memberInfoContainer.setVisibility(View.VISIBLE);
                memberCardView.setInfo(selectInfo.memberInfo.cardNo);
            } else {
                // An empty value is written as "" so text from a previous render does not remain.
                memberCardView.setInfo("");
            }

            if (!TextUtils.isEmpty(selectInfo.memberInfo.name)) {
                memberInfoContainer.setVisibility(View.VISIBLE);
                memberNameView.setInfo(selectInfo.memberInfo.name);
            } else {
                memberNameView.setInfo("");
            }

            currentPointsView.setTitle(getString(R.string.order_detail_current_points));
            // isValid is applied to each points value separately, so each points row can be hidden
            // on its own.
            if (StringUtil.isValid(selectInfo.memberInfo.currentPoints)) {
                currentPointsView.setInfo(String.valueOf(selectInfo.memberInfo.currentPoints));
                currentPointsView.setVisibility(View.VISIBLE);
            } else {
                currentPointsView.setVisibility(View.GONE);
            }

            if (StringUtil.isValid(selectInfo.memberInfo.totalPoints)) {
                totalPointsView.setInfo(String.valueOf(selectInfo.memberInfo.totalPoints));
                totalPointsView.setVisibility(View.VISIBLE);
            } else {
                totalPointsView.setVisibility(View.GONE);
            }
        }

        // Total and refund amounts share the same prefix format; the count is shown as a plain
        // number.
        String prefix = getString(R.string.amount_unit_prefix);
        sumNumView.setInfo(String.valueOf(selectInfo.getTotalCount()));
        sumMoneyView.setInfo(String.format(prefix, selectInfo.getTotalAmount()));
        sumMoneyView.setInfo(String.format(prefix, selectInfo.getTotalAmount()));
        amountRefundView.setInfo(String.format(prefix, selectInfo.getRefundAmount()));

        // The refund way shows from step 3 onward. refundType 1 gives the fast-refund title; any
        // other value gives the back-track title.
        if (selectInfo.step >= 3) {
            // Example: step 3 with refundType 2 shows the back-track title here, and the tip below
            // stays hidden until step 4.
            returnWayView.setVisibility(View.VISIBLE);
            returnWayView.setInfo(selectInfo.refundType == 1
                    ? getString(R.string.fast_refund_title)
                    : getString(R.string.fast_refund_back_track_title));
        } else {
            returnWayView.setVisibility(View.GONE);
        }

        // The tip shows from step 4 onward. refundType 2 gets the refund-success text; every other
        // value gets the appreciation text.
        if (selectInfo.step >= 4) {
            tipView.setVisibility(View.VISIBLE);
            // So at step 4, refundType 1 shows the fast-refund title above and the appreciation
            // tip here.
            if (selectInfo.refundType == 2) {
                tipView.setText(getString(R.string.refund_order_success_tip));
            } else {
                tipView.setText(getString(R.string.payment_success_appreciation));
            }
        } else {
            tipView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        bindViews(view);
        // Assigned without a type check, and renderOrder reads it straight away, so the argument
        // must hold a RefundOrderSelectInfo.
        selectInfo = getArguments().getParcelable("ARGS_ORDER");
        renderOrder();
    }

    @Override
    public void showLoading(boolean show) {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.order_refund_fragment_refund_menu;
    }

    @Override
    protected IPresenter createPresenter() {
        // Created and attached, but this class never makes a request through it.
        presenter = new RefundOrderPresenter();
        presenter.attachView(this);
        return presenter;
    }

    @Override
    public void showRefundOrder(RefundOrder order) {}

    //IRefundOrderView implementation
    @Override
    public void showReturnCash(ReturnCashEntity result) {

    }

    @Override
    public void showRefundSuccess() {

    }

    @Override
    public void showRefundFailure() {

    }

    @Override
    public void showLoadError() {

    }

    /**
     * Renders again with the new order; the views must already be bound, so this works only after
     * onViewCreated.
     */
    public void setSelectInfo(RefundOrderSelectInfo info) {
        this.selectInfo = info;
        renderOrder();
    }
}
