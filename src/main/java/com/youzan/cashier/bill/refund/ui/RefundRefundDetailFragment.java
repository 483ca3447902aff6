/*
 * Shows the refund detail for one order and mirrors the bill screen. The arguments give an order
 * number and a status code, and loadReturnCash is requested, but only showRefundOrder stores a
 * RefundOrder and renders it. The positive button, and an underlined link shown for status 65,
 * both call openRefundDetail, which passes the order and status to the host IRefundListener.
 * Receipt printing and the countdown that locks the print button work the same way as on the bill
 * screen.
 */
package com.youzan.cashier.bill.refund.ui;

import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.youzan.cashier.base.IPresenter;
import com.youzan.cashier.base.utils.DateUtil;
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

public class RefundRefundDetailFragment extends RefundDetailAbsFragment
        implements IRefundOrderContract.IRefundOrderView, ITimeCounterContract.ITimeCounterView {

    /**
     * Status code from the arguments; Bundle.getInt gives 0 when the key is absent, which matches
     * no header branch.
     */
    private int orderType;
    /**
     * Null until showRefundOrder delivers an order; openRefundDetail and the print handler read
     * it.
     */
    private RefundOrder refundOrder;
    private IRefundListener refundListener3;
    private RefundOrderPresenterProxy presenterProxy;

    /**
     * Without an IRefundListener host this does nothing. Otherwise the host gets the loaded order
     * and this screen's status.
     */
    private void openRefundDetail() {
        //前往退款详情
        if (refundListener3 != null) {
            refundListener3.onOrderItemSelected(refundOrder, orderType);
        }
    }

    @Override
    protected IPresenter createPresenter() {
        presenterProxy = new RefundOrderPresenterProxy(
                new RefundOrderPresenter(), new TimeCounterPresenter());
        presenterProxy.attachView(this);
        if (getActivity() instanceof IRefundListener) {
            refundListener3 = (IRefundListener) getActivity();
        }
        return presenterProxy;
    }

    @Override
    protected void handleArguments(Bundle arguments) {
        // The order number is kept only as a local here; later steps identify the order through
        // refundOrder.
        String orderNumber = arguments.getString("ARGS_ORDER_NUMBER");
        orderType = arguments.getInt("ARGS_ORDER_TYPE");

        // A null or empty number shows an error toast and closes the screen.
        if (!TextUtils.isEmpty(orderNumber)) {
            presenterProxy.loadReturnCash(orderNumber);
        } else {
            ToastUtil.show(R.string.intent_error);
            finish();
        }
    }

    @Override
    public void showRefundOrder(RefundOrder refundOrder) {
        // A null order is ignored, so the previous rendering stays.
        if (refundOrder != null) {
            this.refundOrder = refundOrder;

            updateView();
        }
    }

    @Override
    public void showLoading(boolean b) {
        //ignore
    }

    @Override
    public void showReturnCash(ReturnCashEntity returnCashEntity) {
        //ignore
    }

    @Override
    protected void onPositiveClick() {
        openRefundDetail();
    }

    @Override
    protected void onNegativeClick() {
        // Nothing happens before an order has loaded. Otherwise the button is disabled while
        // printing, a failure or missing printer enables it again, and a success starts the
        // proxy's countdown.
        if (refundOrder != null) {
            negativeButton.setEnabled(false);
            PrinterUtil.printReceipt(getContext(), refundOrder, false, new PrinterUtil.onPrintListener() {
                @Override
                public void onPrintSuccess() {
                    presenterProxy.startTimeCounter();
                }

                @Override
                public void onPrintFailed() {
                    negativeButton.setEnabled(true);
                }

                @Override
                public void onPrinterNotConnected() {
                    negativeButton.setEnabled(true);
                    new Navigator.Builder(getActivity())
                            .build()
                            .navigate("//device/main");
                }
            }, false);
        }
    }

    @Override
    public void onCountDown(long millisUntilFinished) {
        if (getActivity() != null && !getActivity().isFinishing()) {
            // Whole seconds are shown, rounded down; for example, 2500 ms displays 2.
            negativeButton.setText(String.format(getString(R.string.order_print_receipt_format),
                    millisUntilFinished / 1000));

            negativeButton.setEnabled(false);
        }
    }

    @Override
    public void onCountDownFinished() {
        if (getActivity() != null && !getActivity().isFinishing() && negativeButton != null) {
            negativeButton.setText(R.string.order_print_receipt);
            negativeButton.setEnabled(true);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void showLoadError() {
        //ignore
    }

    @Override
    public void showRefundSuccess() {
        //ignore
    }

    @Override
    public void showRefundFailure() {
        //ignore
    }

    /**
     * Sets the header from orderType, then fills the amount, product, payment and member rows from
     * refundOrder through its getters. It ends by resetting the buttons. Product rows are cleared
     * first, so re-rendering replaces them.
     */
    private void updateView() {
        String amountFormat = getResources().getString(R.string.amount_format);

        // order status: 51 refunding, 52 refunded, 65 refund application failed
        if (orderType == 51) {
            statusText.setText("退款中");
            amountItem.setTextColor(R.color.white);
            statusText.setTextColor(getResources().getColor(R.color.white));
            topAmountLayout.setBackgroundColor(getResources().getColor(R.color.btn_positive_normal));
            checkDetailText.setVisibility(View.GONE);
        } else if (orderType == 52) {
            statusText.setText("退款成功");
            amountItem.setTextColor(R.color.white);
            statusText.setTextColor(getResources().getColor(R.color.white));
            topAmountLayout.setBackgroundColor(getResources().getColor(R.color.btn_positive_normal));
            checkDetailText.setVisibility(View.GONE);
        } else if (orderType == 65){
            statusText.setText("退款申请失败");
            amountItem.setTextColor(R.color.white);
            statusText.setTextColor(getResources().getColor(R.color.white));
            topAmountLayout.setBackgroundColor(getResources().getColor(R.color.btn_positive_normal));

            checkDetailText.setVisibility(View.VISIBLE);
            checkDetailText.setText(getString(R.string.refund_order_check_detail));
            checkDetailText.setTextColor(getResources().getColor(R.color.white));
            // setFlags replaces the whole paint flag set with underline alone. That removes
            // antialiasing, so the next line turns it back on.
            checkDetailText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
            checkDetailText.getPaint().setAntiAlias(true);
            // The link does the same thing as the positive button. Each render sets a new listener
            // in place of the old one.
            checkDetailText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    openRefundDetail();
                }
            });
        }
        
        // The header amount and amountReceiveItem both show the rounded total.
        amountItem.setInfo(String.format(amountFormat, refundOrder.getRoundedTo()));
        refundNoItem.setInfo(refundOrder.orderNo);
        tradeTimeItem.setInfo(DateUtil.format(Long.valueOf(refundOrder.createTime), "yyyy-MM-dd HH:mm:ss"));
        cashierItem.setInfo(refundOrder.cashierName);
        productContainer.removeAllViews();
        final int n = refundOrder.saleItems.size();
        for (int i = 0; i < n; i++) {
            // Sale items without a valid casePrice get no row; the count shown comes from
            // getProductNum.
            if (StringUtil.isValid(refundOrder.saleItems.get(i).casePrice)) {
                final OrderProductView productView = new OrderProductView(getContext(), productContainer, true);
                productView.bindItem(refundOrder.saleItems.get(i));
                productContainer.addView(productView.getRootView());
            }
        }
        sumNumItem.setInfo(refundOrder.getProductNum());
        sumMoneyItem.setInfo(String.format(amountFormat, refundOrder.getBalanceDue()));
        // Discount, rounding and change rows are hidden when the raw field is exactly 0. Otherwise
        // the formatted getter value is shown, with the discount prefixed by a minus sign.
        if (refundOrder.discount == 0) {
            discountWayItem.setVisibility(View.GONE);
            discountItem.setVisibility(View.GONE);
        } else {
            discountWayItem.setVisibility(View.VISIBLE);
            discountItem.setVisibility(View.VISIBLE);
            discountWayItem.setInfo(refundOrder.discountInfo);
            discountItem.setInfo("-" + String.format(amountFormat, refundOrder.getDiscount()));
        }
        payWayItem.setInfo(refundOrder.bankAccountName);
        realReceiveItem.setInfo(String.format(amountFormat, refundOrder.getCustomerMoney()));
        amountReceiveItem.setInfo(String.format(amountFormat, refundOrder.getRoundedTo()));
        if (refundOrder.notCount == 0) {
            toZeroItem.setVisibility(View.GONE);
        } else {
            toZeroItem.setVisibility(View.VISIBLE);
            toZeroItem.setInfo(String.format(amountFormat, refundOrder.getNotCount()));
        }
        if (refundOrder.change == 0) {
            changeItem.setVisibility(View.GONE);
        } else {
            changeItem.setVisibility(View.VISIBLE);
            changeItem.setInfo(String.format(amountFormat, refundOrder.getChange()));
        }

        // Hidden by default and shown only if a card number or name exists. With no member info,
        // the member rows keep their earlier text.
        memberInfoLayout.setVisibility(View.GONE);
        if (refundOrder.mMemberInfo != null) {
            if (!TextUtils.isEmpty(refundOrder.mMemberInfo.cardNo)) {
                memberInfoLayout.setVisibility(View.VISIBLE);
                memberCardItem.setInfo(refundOrder.mMemberInfo.cardNo);
            } else {
                memberCardItem.setInfo("");
            }
            if (!TextUtils.isEmpty(refundOrder.mMemberInfo.name)) {
                memberInfoLayout.setVisibility(View.VISIBLE);
                memberNameItem.setInfo(refundOrder.mMemberInfo.name);
            } else {
                memberNameItem.setInfo("");
            }

            memberCurrentPointsItem.setTitle(getString(R.string.order_detail_current_points));
            // The current-points row and the total-points row each hide on their own when their
            // value is not valid.
            if (StringUtil.isValid(refundOrder.mMemberInfo.currentPoints)) {
                memberCurrentPointsItem.setInfo(String.valueOf(refundOrder.mMemberInfo.currentPoints));
                memberCurrentPointsItem.setVisibility(View.VISIBLE);
            } else {
                memberCurrentPointsItem.setVisibility(View.GONE);
            }
            if (StringUtil.isValid(refundOrder.mMemberInfo.totalPoints)) {
                memberTotalPointsItem.setInfo(String.valueOf(refundOrder.mMemberInfo.totalPoints));
                memberTotalPointsItem.setVisibility(View.VISIBLE);
            } else {
                memberTotalPointsItem.setVisibility(View.GONE);
            }

        }

        updatePrintButtons();
    }

    /**
     * Unlike the bill screen, bottomLayout is not touched here, so its visibility is left to the
     * layout or the base class.
     */
    private void updatePrintButtons() {
        negativeButton.setVisibility(View.VISIBLE);
        positiveButton.setVisibility(View.VISIBLE);
        negativeButton.setText(R.string.order_print_receipt);
        positiveButton.setText(R.string.refund_order_check_refund_bill);
    }
}
