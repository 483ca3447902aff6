/*
 * Shows the detail pane of one refund order. handleArguments reads the order number and orderType,
 * asks the presenter proxy to load the order, and showRefundOrder binds it into views inherited
 * from RefundDetailAbsFragment. orderType comes from the arguments, not from the loaded order, and
 * it picks the status styling, which rows show and what the two action buttons do. The proxy wraps
 * a RefundOrderPresenter and a TimeCounterPresenter, so order loading, cancelling and the
 * countdown after printing all report back here. Button actions reach the hosting activity only
 * when it implements IRefundListener.
 */
package com.youzan.cashier.bill.refund.ui;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.youzan.cashier.base.IPresenter;
import com.youzan.cashier.base.utils.DateUtil;
import com.youzan.cashier.base.utils.DialogUtil;
import com.youzan.cashier.base.utils.StringUtil;
import com.youzan.cashier.base.utils.ToastUtil;
import com.youzan.cashier.bill.R;
import com.youzan.cashier.bill.common.refund.presenter.RefundOrderPresenter;
import com.youzan.cashier.bill.common.refund.presenter.RefundOrderPresenterProxy;
import com.youzan.cashier.bill.common.refund.presenter.interfaces.IRefundListener;
import com.youzan.cashier.bill.common.refund.presenter.interfaces.IRefundOrderContract;
import com.youzan.cashier.core.contract.ITimeCounterContract;
import com.youzan.cashier.core.contract.presenter.TimeCounterPresenter;
import com.youzan.cashier.core.http.entity.RefundOrder;
import com.youzan.cashier.core.http.entity.ReturnCashEntity;
import com.youzan.cashier.core.util.PrinterUtil;
import com.youzan.cashier.core.widget.item.OrderProductView;
import com.youzan.router.Navigator;

public class RefundOrderDetailFragment extends RefundDetailAbsFragment implements IRefundOrderContract.IRefundOrderView, ITimeCounterContract.ITimeCounterView {

    /**
     * Null until showRefundOrder receives an order; onNegativeClick returns early while it is
     * null.
     */
    private RefundOrder order;
    private IRefundListener listener;

    /**
     * Read from ARGS_ORDER_TYPE; only 10, 40 and 90 change the views, and Bundle.getInt gives 0
     * when the key is missing.
     */
    private int orderType ;
    private RefundOrderPresenterProxy presenterProxy;

    /**
     * Fills every detail row from order and ends with bindActionButtons; order must be non-null,
     * which showRefundOrder ensures before calling.
     */
    private void bindOrderInfo() {

        String amountFormat = getResources().getString(R.string.amount_format);

        if (orderType == 40) {
            statusText.setText("已收款");
            amountItem.setTextColor(R.color.text_sub);
            statusText.setTextColor(getResources().getColor(R.color.text_sub));
            topAmountLayout.setBackgroundColor(getResources().getColor(R.color.base_bg));
            payWayItem.setInfo(order.bankAccountName);
            realReceiveItem.setInfo(String.format(amountFormat, order.getCustomerMoney()));
            payWayItem.setVisibility(View.VISIBLE);
            realReceiveItem.setVisibility(View.VISIBLE);
        } else if (orderType == 10) {
            statusText.setText("未收款");
            amountItem.setTextColor(R.color.btn_positive_pressed);
            statusText.setTextColor(getResources().getColor(R.color.btn_positive_pressed));
            topAmountLayout.setBackgroundColor(getResources().getColor(R.color.goods_name_bg));
            payWayItem.setVisibility(View.GONE);
            realReceiveItem.setVisibility(View.GONE);
        } else if (orderType == 90) {
            statusText.setText("已作废");
            amountItem.setTextColor(R.color.text_sub);
            statusText.setTextColor(getResources().getColor(R.color.text_sub));
            topAmountLayout.setBackgroundColor(getResources().getColor(R.color.base_bg));
            payWayItem.setVisibility(View.GONE);
            realReceiveItem.setVisibility(View.GONE);
        }

        amountItem.setInfo(String.format(amountFormat, order.getRoundedTo()));

        refundNoItem.setInfo(order.orderNo);
        // A positive assignTime switches the row title and shows that time; zero or a negative
        // value falls back to createTime.
        if(order.assignTime <= 0){
            tradeTimeItem.setTitle(R.string.bill_item_trade_time);
            tradeTimeItem.setInfo(DateUtil.format(order.createTime, "yyyy-MM-dd HH:mm:ss"));
        }else{
            tradeTimeItem.setTitle(R.string.bill_item_assign_time);
            tradeTimeItem.setInfo(DateUtil.format(order.assignTime, "yyyy-MM-dd HH:mm:ss"));
        }
        cashierItem.setInfo(order.cashierName);

        // Rows from an earlier binding are removed first so rebinding does not duplicate products;
        // only items whose casePrice passes StringUtil.isNotZero get a row.
        productContainer.removeAllViews();
        int size = order.saleItems.size();
        for (int i = 0; i < size; ++i){
            if(StringUtil.isNotZero(order.saleItems.get(i).casePrice)) {
                OrderProductView orderProductView = new OrderProductView(getContext(), productContainer, true);
                orderProductView.bindItem(order.saleItems.get(i));
                productContainer.addView(orderProductView.getRootView());
            }
        }
        sumNumItem.setInfo(order.getProductNum());
        sumMoneyItem.setInfo(String.format(amountFormat, order.getBalanceDue()));
        // A zero discount, notCount or change hides that row; otherwise the amount is shown
        // through amount_format, and the discount gets a leading minus sign.
        if (order.discount == 0 ) {
            discountWayItem.setVisibility(View.GONE);
            discountItem.setVisibility(View.GONE);
        } else {
            discountWayItem.setVisibility(View.VISIBLE);
            discountItem.setVisibility(View.VISIBLE);
            discountWayItem.setInfo(order.discountInfo);
            discountItem.setInfo("-" + String.format(amountFormat,order.getDiscount()));
        }
        amountReceiveItem.setInfo(String.format(amountFormat,order.getRoundedTo()));
        if (order.notCount == 0) {
            toZeroItem.setVisibility(View.GONE);
        } else {
            toZeroItem.setVisibility(View.VISIBLE);
            toZeroItem.setInfo(String.format(amountFormat,order.getNotCount()));
        }
        if (order.change == 0) {
            changeItem.setVisibility(View.GONE);
        } else {
            changeItem.setVisibility(View.VISIBLE);
            changeItem.setInfo(String.format(amountFormat,order.getChange()));
        }

        // The member block starts hidden and becomes visible when either the card number or the
        // name is non-empty; an empty field is written as an empty string so a previous order's
        // value does not remain.
        memberInfoLayout.setVisibility(View.GONE);
        if (order.mMemberInfo != null) {
            if(!TextUtils.isEmpty(order.mMemberInfo.cardNo)){
                memberInfoLayout.setVisibility(View.VISIBLE);
                memberCardItem.setInfo(order.mMemberInfo.cardNo);
            } else {
                memberCardItem.setInfo("");
            }
            if(!TextUtils.isEmpty(order.mMemberInfo.name)){
                memberInfoLayout.setVisibility(View.VISIBLE);
                memberNameItem.setInfo(order.mMemberInfo.name);
            } else {
                memberNameItem.setInfo("");
            }
            memberCurrentPointsItem.setTitle(getString(R.string.order_detail_current_points));
            if(StringUtil.isNotEmpty(order.mMemberInfo.currentPoints)){
                memberCurrentPointsItem.setInfo(String.valueOf(order.mMemberInfo.currentPoints));
                memberCurrentPointsItem.setVisibility(View.VISIBLE);
            } else {
                memberCurrentPointsItem.setVisibility(View.GONE);
            }
            if(StringUtil.isNotEmpty(order.mMemberInfo.totalPoints)){
                memberTotalPointsItem.setInfo(String.valueOf(order.mMemberInfo.totalPoints));
                memberTotalPointsItem.setVisibility(View.VISIBLE);
            } else {
                memberTotalPointsItem.setVisibility(View.GONE);
            }
        }
        // For types 10 and 90 the points rows are hidden even when the member data has points.
        if(orderType == 10 || orderType == 90){
            memberCurrentPointsItem.setVisibility(View.GONE);
            memberTotalPointsItem.setVisibility(View.GONE);
        }

        bindActionButtons();
    }

    private void bindActionButtons() {
        // Type 90 hides both buttons; types 40 and 10 show them with their own labels, and any
        // other type shows them with the text they already had.
        if (orderType == 90) {
            negativeButton.setVisibility(View.GONE);
            positiveButton.setVisibility(View.GONE);
        } else {
            negativeButton.setVisibility(View.VISIBLE);
            positiveButton.setVisibility(View.VISIBLE);
            if (orderType == 40) {
                negativeButton.setText(R.string.order_print_receipt);
                positiveButton.setText(R.string.refundable_list_title);
            } else if (orderType == 10) {
                negativeButton.setText(R.string.order_cancel);
                positiveButton.setText(R.string.order_check);
            }
        }
    }

    @Override
    protected void onNegativeClick() {
        if (order == null)
            return;

        if (orderType == 40) {
            // The button is disabled before printing so repeat taps cannot start a second print;
            // failure or a missing printer re-enables it, while success starts the countdown,
            // which keeps it disabled until onCountDownFinish.
            negativeButton.setEnabled(false);
            PrinterUtil.printReceipt(getContext(), order, false, new PrinterUtil.onPrintListener() {
                @Override
                public void onPrintSuccess() {
                    presenterProxy.startTimeCounter();
                }

                @Override
                public void onPrintFailure() {
                    negativeButton.setEnabled(true);
                }

                @Override
                public void onPrinterNotConnected() {
                    negativeButton.setEnabled(true);
                    // With no printer connected, the user is also sent to the device route.
                    new Navigator.Builder(getActivity()).build().navigate("//device/main");
                }
            }, false);
        } else if (orderType == 10) {
            // The dialog is reached only when orderNo is present, since it cancels by that
            // orderNo.
            if (TextUtils.isEmpty(order.orderNo))
                return;
            // Only the confirm button has a listener; confirming calls cancelOrder with this
            // order's number.
            DialogUtil.showDialog(getActivity(), "", getResources().getString(R.string.order_cancel_message), getString(R.string.order_cancel), getString(R.string.cancel), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    presenterProxy.cancelOrder(order.orderNo);
                }
            }, null, true);
        }
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onPositiveClick() {
        // Type 40 asks the host to search by this order number; type 10 hands the whole order to
        // the host; without a listener nothing happens.
        if(listener != null) {
            if(orderType == 40){
                listener.onSearchText(order.orderNo);
            }else if(orderType == 10){
                listener.onOrderSelected(order);
            }
        }
    }

    @Override
    protected IPresenter createPresenter() {
        // Both presenters sit behind one proxy, so a single attachView registers this fragment for
        // both the order callbacks and the countdown callbacks.
        presenterProxy =  new RefundOrderPresenterProxy(new RefundOrderPresenter(), new TimeCounterPresenter());
        presenterProxy.attachView(this);
        if(getActivity() instanceof IRefundListener) {
            listener = (IRefundListener) getActivity();
        }
        return presenterProxy;
    }

    @Override
    protected void handleArguments(Bundle args) {
        // An empty or missing order number shows a toast and closes the screen instead of loading.
        String orderNo = args.getString("ARGS_ORDER_NUMBER");
        orderType = args.getInt("ARGS_ORDER_TYPE");
        if (!TextUtils.isEmpty(orderNo)) {
            presenterProxy.loadOrder(orderNo);
        } else {
            ToastUtil.show(R.string.intent_error);
            finish();
        }
    }

    @Override
    public void onCountDown(long leftInterval) {
        // Ticks that arrive after the activity is gone or finishing are ignored.
        if (getActivity() == null || getActivity().isFinishing())
            return;

        // The text shows leftInterval / 1000 by integer division, so 4500 shows as 4; the button
        // stays disabled on every tick.
        negativeButton.setText(String.format(getString(R.string.order_print_receipt_format), leftInterval / 1000));
        negativeButton.setEnabled(false);
    }
    @Override
    public void onCountDownFinish() {
        if (getActivity() == null || getActivity().isFinishing() || negativeButton == null)
            return;

        // Restores the print label and re-enables the button once the countdown ends, unless the
        // screen is already going away.
        negativeButton.setText(R.string.order_print_receipt);
        negativeButton.setEnabled(true);
    }

    @Override
    public void showRefundOrder(RefundOrder refundOrder) {
        // A null result is ignored, and the previously shown order stays bound.
        if (refundOrder != null) {
            order = refundOrder;
            bindOrderInfo();
        }
    }

    @Override
    public void showReturnCash(ReturnCashEntity entity) {
    }

    @Override
    public void showLoading(boolean loading) {
    }

    @Override
    public void showLoadError() {
    }

    @Override
    public void showRefundSuccess() {
        // After a successful refund, the host is asked to search with null, then this screen
        // closes.
        if (listener != null) {
            listener.onSearch(null);
        }
        finish();
    }
    @Override
    public void showRefundFailure() {

    }
}
