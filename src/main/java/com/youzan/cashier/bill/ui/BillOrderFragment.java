/*
 * Shows one sale order and lets the cashier reprint its receipt or start a refund from it.
 * createPresenter builds the order-detail and countdown presenters, wraps them in a proxy and
 * attaches this view to it. handleArguments then sets up the buttons and asks for the order.
 * showOrder fills the header, info rows, member block and product list, and keeps the order for
 * the click handlers. A successful print disables the print button, which showCountdown and
 * resetPrintButton then relabel. onDestroy stops the timer and drops the load before the base
 * teardown.
 */
package com.youzan.cashier.bill.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.youzan.cashier.base.IPresenter;
import com.youzan.cashier.base.utils.DateUtil;
import com.youzan.cashier.base.utils.ToastUtil;
import com.youzan.cashier.bill.R;
import com.youzan.cashier.bill.presenter.BillOrderPresenterProxy;
import com.youzan.cashier.core.contract.ITimeCounterContract;
import com.youzan.cashier.core.contract.presenter.TimeCounterPresenter;
import com.youzan.cashier.core.http.entity.Order;
import com.youzan.cashier.core.http.entity.request.SaleItems;
import com.youzan.cashier.core.presenter.order.OrderDetailPresenter;
import com.youzan.cashier.core.presenter.order.interfaces.IOrderDetailContract;
import com.youzan.cashier.core.util.PrinterUtil;
import com.youzan.cashier.core.widget.item.OrderProductView;
import com.youzan.router.Navigator;

/**
 * Detail of a sale bill (//bill/detail): amount, time, number, pay way, cashier, received and
 * change, member and the goods. "ARGS_ORDER_NUMBER" (or "orderNo") names the order; "is_local"
 * reads it from the orders paid offline. Print reprints the receipt (then locks the button for the
 * countdown); refund opens the refund screen for the order.
 */
public class BillOrderFragment extends BillDetailAbsFragment
        implements IOrderDetailContract.IOrderDetailView, ITimeCounterContract.ITimeCounterView {

    /**
     * The proxy returned to the base class as this fragment's presenter; onDestroy calls stopTimer
     * on it.
     */
    private BillOrderPresenterProxy presenter;
    /**
     * Also kept directly, so handleArguments can call loadOrder and onDestroy can unsubscribe it.
     */
    private OrderDetailPresenter orderDetailPresenter;
    /**
     * Kept directly so the print-success callback can start the countdown.
     */
    private TimeCounterPresenter timeCounterPresenter;
    /**
     * Null until showOrder runs; both click handlers return early while it is null, so taps before
     * a load, or after a failed one, do nothing.
     */
    private Order order;

    @Override
    protected IPresenter createPresenter() {
        // Both presenters are built first because the proxy takes them as constructor arguments.
        orderDetailPresenter = new OrderDetailPresenter();
        timeCounterPresenter = new TimeCounterPresenter();
        presenter = new BillOrderPresenterProxy(orderDetailPresenter, timeCounterPresenter);
        presenter.attachView(this);
        return presenter;
    }

    @Override
    protected void handleArguments(Bundle args) {
        String orderNo = args.getString("ARGS_ORDER_NUMBER");
        // A missing key yields null, which TextUtils.isEmpty also treats as empty; the return
        // skips the button setup and the load for a screen that is closing.
        if (TextUtils.isEmpty(orderNo)) {
            ToastUtil.show(R.string.intent_error);
            finish();
            return;
        }
        // The negative button prints and the positive one refunds; the positive button stays as
        // the layout left it until showOrder makes it visible.
        negativeButton.setVisibility(View.VISIBLE);
        negativeButton.setText(R.string.return_success_print);
        positiveButton.setText(R.string.bill_detail_refund);
        extraButton.setVisibility(View.GONE);
        // "is_local" defaults to false when the key is absent.
        orderDetailPresenter.loadOrder(orderNo, args.getBoolean("is_local", false));
    }

    @Override
    public void showOrder(Order order) {
        this.order = order;
        positiveButton.setVisibility(View.VISIBLE);
        topAmount.setTitle(R.string.bill_detail_amount);
        topAmount.setMoney(order.getRoundedTo());
        tradeTime.setTitle(R.string.bill_item_trade_time);
        // parseTime turns a null or non-numeric createTime into 0 rather than throwing, so the
        // screen still renders.
        tradeTime.setInfo(DateUtil.format(parseTime(order.createTime), "yyyy-MM-dd HH:mm:ss"));
        billNum.setTitle(R.string.bill_item_bill_num);
        billNum.setInfo(order.orderNo);

        // Rows are cleared first, so a second showOrder call does not append duplicates.
        stubInfo.removeAllViews();
        String amountPattern = getString(R.string.amount_unit_prefix);
        addResItem(R.string.bill_item_pay_way, order.getPayWay());
        if (!TextUtils.isEmpty(order.cashierName)) {
            addResItem(R.string.bill_item_cashier, order.cashierName);
        }
        addResItem(R.string.bill_item_total, String.format(amountPattern, order.getBalanceDue()));
        // The discount row appears only when discount > 0. Received and change rows, with their
        // divider, appear only when customerMoney > 0; with 0 neither row is shown.
        if (order.discount > 0) {
            addResItem(R.string.bill_item_discount, String.format(amountPattern, order.getDiscount()));
        }
        if (order.customerMoney > 0) {
            addDivider();
            addResItem(R.string.bill_item_received, String.format(amountPattern, order.getCustomerMoney()));
            addResItem(R.string.bill_item_change, String.format(amountPattern, order.getChange()));
        }

        // Member fields are written only when member info exists; when it is null the block is
        // hidden and keeps its old values.
        memberInfo.setVisibility(order.mMemberInfo == null ? View.GONE : View.VISIBLE);
        if (order.mMemberInfo != null) {
            memberName.setInfo(order.mMemberInfo.name);
            memberCard.setInfo(order.mMemberInfo.cardNo);
            memberCurrentPoints.setInfo(String.valueOf(order.mMemberInfo.credits));
            memberTotalPoints.setInfo(String.valueOf(order.mMemberInfo.totalCredits));
        }

        productContainer.removeAllViews();
        // Counts order lines, not pieces. For example, three SaleItems entries show "3" whatever
        // their quantities; a null product list shows "0".
        int kinds = 0;
        if (order.products != null) {
            for (SaleItems item : order.products) {
                OrderProductView view = new OrderProductView(getContext(), productContainer);
                view.bindItem(item);
                productContainer.addView(view.getRootView());
                kinds++;
            }
        }
        showInfoNum.setText(String.valueOf(kinds));
        // The product list starts collapsed, with the down arrow.
        showInfoImg.setImageResource(R.mipmap.img_arrow_down);
        productInfo.setVisibility(View.GONE);
    }

    @Override
    public void onLoadFailed() {
        // Only a toast is shown; order keeps its previous value, which is null on a first load.
        ToastUtil.show(R.string.get_data_error);
    }

    /**
     * Falls back to 0 for a null or unparsable time instead of letting the exception escape.
     */
    private static long parseTime(String time) {
        try {
            return time == null ? 0 : Long.parseLong(time);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    @Override
    protected void onNegativeClick() {
        // 打印小票
        if (order == null) {
            return;
        }
        // Disabled before printing so a second tap cannot start another print. Success leaves it
        // disabled for the countdown; failure and printer-not-ready re-enable it, and the latter
        // also opens "//device/main".
        negativeButton.setEnabled(false);
        PrinterUtil.printOrder(getContext(), order, false, new PrinterUtil.onPrintListener() {
            @Override
            public void onPrintSuccess() {
                timeCounterPresenter.startCountdown();
            }

            @Override
            public void onPrintFailed() {
                negativeButton.setEnabled(true);
            }

            @Override
            public void onPrinterNotReady() {
                negativeButton.setEnabled(true);
                new Navigator.Builder(getContext()).build().open("//device/main");
            }
        });
    }

    @Override
    public void showCountdown(long millisUntilFinished) {
        // Guards each tick in case the activity is gone or finishing.
        if (getActivity() != null && !getActivity().isFinishing()) {
            // Integer division floors the seconds; for example, 4999 ms shows 4.
            negativeButton.setText(String.format(getString(R.string.return_success_print_format), millisUntilFinished / 1000));
            negativeButton.setEnabled(false);
        }
    }

    @Override
    public void resetPrintButton() {
        // Restores the plain label and re-enables printing, under the same activity guard as
        // showCountdown.
        if (getActivity() != null && !getActivity().isFinishing()) {
            negativeButton.setText(R.string.return_success_print);
            negativeButton.setEnabled(true);
        }
    }

    @Override
    protected void onPositiveClick() {
        // 退款
        if (order == null) {
            return;
        }
        Bundle extras = new Bundle();
        // The refund screen receives the order number under the same key this fragment reads.
        extras.putString("ARGS_ORDER_NUMBER", order.orderNo);
        new Navigator.Builder(getContext()).putExtras(extras).build().navigate("//refund/refund");
    }

    @Override
    protected void onExtraClick() {
    }

    @Override
    public void onDestroy() {
        // The timer and the load subscription are released before super.onDestroy, while both
        // presenters are still referenced here.
        presenter.stopTimer();
        orderDetailPresenter.unsubscribe();
        super.onDestroy();
    }
}
