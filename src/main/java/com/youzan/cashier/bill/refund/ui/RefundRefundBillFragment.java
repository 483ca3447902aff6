/*
 * Shows the refund bill for one order. The arguments supply an order number and a status code, and
 * the presenter proxy is asked to load the refund order. The screen is filled only when
 * showReturnCash delivers a ReturnCashEntity, which it passes to updateView. The two action
 * buttons hand the sale order number to the host activity when that activity implements
 * IRefundListener. The negative button prints a receipt, and after a successful print the proxy's
 * countdown relabels and locks it until onCountDownFinished frees it. handleArguments uses
 * presenterProxy, so it relies on createPresenter having set it first.
 */
package com.youzan.cashier.bill.refund.ui;

import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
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
import com.youzan.cashier.core.http.entity.request.SaleItems;
import com.youzan.cashier.core.util.AmountUtil;
import com.youzan.cashier.core.util.PrinterUtil;
import com.youzan.cashier.core.widget.item.OrderProductView;
import com.youzan.router.Navigator;

public class RefundRefundBillFragment extends RefundBillAbsFragment 
        implements IRefundOrderContract.IRefundOrderView, ITimeCounterContract.ITimeCounterView {

    /**
     * Set only by showReturnCash with a non-null value, and read by updateView and every click
     * handler; it stays null until the first delivery.
     */
    private ReturnCashEntity returnCashEntity;
    private String orderNumber;
    /**
     * Status code from the arguments. Bundle.getInt gives 0 when the key is absent, and 0 matches
     * none of the status branches in updateView.
     */
    private int orderType;
    private RefundOrderPresenterProxy presenterProxy;
    /**
     * Stays null when the host activity does not implement IRefundListener; both navigation clicks
     * then do nothing.
     */
    private IRefundListener refundListener2;

    @Override
    protected IPresenter createPresenter() {
        // A single proxy serves both view contracts this fragment implements: refund-order loading
        // and the print countdown. Attaching the fragment here lets the countdown ticks reach
        // onCountDown and onCountDownFinished.
        presenterProxy = new RefundOrderPresenterProxy(
                new RefundOrderPresenter(), new TimeCounterPresenter());
        presenterProxy.attachView(this);
        if (getActivity() instanceof IRefundListener) {
            refundListener2 = (IRefundListener) getActivity();
        }
        return presenterProxy;
    }

    @Override
    protected void handleArguments(Bundle arguments) {
        orderNumber = arguments.getString("ARGS_ORDER_NUMBER");
        orderType = arguments.getInt("ARGS_ORDER_TYPE");

        // A null or empty order number shows an error toast and closes the screen without loading
        // anything.
        if (!TextUtils.isEmpty(orderNumber)) {
            presenterProxy.loadRefundOrder(orderNumber);
        } else {
            ToastUtil.show(R.string.intent_error);
            finish();
        }
    }

    @Override
    public void showRefundOrder(RefundOrder refundOrder) {
        //ignore
    }

    @Override
    public void showLoading(boolean b) {
        //ignore
    }

    @Override
    public void showReturnCash(ReturnCashEntity returnCashEntity) {
        // A null entity is dropped, so whatever was rendered before stays on screen.
        if (returnCashEntity != null) {
            this.returnCashEntity = returnCashEntity;

            updateView();
        }
    }

    @Override
    protected void onRefundAgainClick() {
        // Reads returnCashEntity, which holds data only after showReturnCash has run; the related
        // sale order number is what gets searched.
        if (refundListener2 != null) {
            refundListener2.onSearchText(returnCashEntity.saleOrderVO.orderNo);
        }
    }

    @Override
    protected void onPositiveClick() {
        if (refundListener2 != null) {
            // Forwards the same sale order number together with this screen's status code, so the
            // host can tell which status the order came from.
            refundListener2.onSearchTextChanged(returnCashEntity.saleOrderVO.orderNo, orderType);
        }
    }

    @Override
    protected void onNegativeClick() {
        // Before any entity has loaded, the tap does nothing and the button stays enabled.
        if (returnCashEntity != null) {
            // The button is disabled before printing so a second tap cannot start another print.
            // A failed print or a missing printer enables it again; a successful print hands it to
            // the countdown.
            negativeButton.setEnabled(false);
            PrinterUtil.printReceipt(getContext(), returnCashEntity, false, new PrinterUtil.onPrintListener() {
                @Override
                public void onPrintSuccess() {
                    // The countdown ticks come back through onCountDown, which keeps the button
                    // disabled until the countdown ends.
                    presenterProxy.startTimeCounter();
                }

                @Override
                public void onPrintFailed() {
                    negativeButton.setEnabled(true);
                }

                @Override
                public void onPrinterNotConnected() {
                    // With no printer connected, the button is enabled again and the user is sent
                    // to the device page.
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
        // Ticks can arrive after the activity is gone or finishing, so the UI is touched only
        // while it is alive.
        if (getActivity() != null && !getActivity().isFinishing()) {
            // Integer division rounds the seconds down. For example, 4999 ms remaining shows as 4.
            negativeButton.setText(String.format(getString(R.string.order_print_receipt_format),
                    millisUntilFinished / 1000));

            // Disabling again on every tick keeps the button locked even if something re-enables
            // it during the countdown.
            negativeButton.setEnabled(false);
        }
    }

    @Override
    public void onCountDownFinished() {
        // The extra null check on negativeButton guards the final callback, which can arrive after
        // the view has been released.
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
     * Sets the header from orderType first, then fills the detail rows, product list and member
     * block from returnCashEntity. It ends by resetting the buttons. Each call rebuilds the
     * product rows, so a repeated delivery replaces the list rather than appending to it.
     */
    private void updateView() {
        String amountFormat = getString(R.string.amount_unit_prefix);

        // order status: 51 refunding, 52 refunded, 65 refund application failed
        if (orderType == 51) {
            statusText.setText("退款中");
            statusText.setTextColor(getResources().getColor(R.color.text_sub));
            checkRefundText.setVisibility(View.GONE);
            refundAmountText.setVisibility(View.GONE);
            amountItem.setVisibility(View.VISIBLE);
            amountItem.setTextColor(R.color.text_sub);
            amountItem.setTitle(getString(R.string.refund_order_refund_ing));
            topAmountLayout.setBackgroundColor(getResources().getColor(R.color.base_bg));
        } else if (orderType == 52) {
            statusText.setVisibility(View.VISIBLE);
            statusText.setText("退款成功");
            statusText.setTextColor(getResources().getColor(R.color.white));
            checkRefundText.setVisibility(View.GONE);
            refundAmountText.setVisibility(View.GONE);
            amountItem.setVisibility(View.VISIBLE);
            amountItem.setTitle(getString(R.string.refund_order_refund_money_unit));
            amountItem.setTextColor(R.color.white);
            topAmountLayout.setBackgroundColor(getResources().getColor(R.color.btn_positive_normal));
        } else if (orderType == 65){
            statusText.setVisibility(View.VISIBLE);
            statusText.setText("退款申请失败");
            statusText.setTextColor(getResources().getColor(R.color.white));
            topAmountLayout.setBackgroundColor(getResources().getColor(R.color.btn_positive_normal));
            amountItem.setVisibility(View.GONE);
            checkRefundText.setVisibility(View.GONE);
            refundAmountText.setTextColor(getResources().getColor(R.color.white));
            refundAmountText.setVisibility(View.VISIBLE);

            String refundAmountFormat = getString(R.string.refund_order_refund_amout_format);
            SpannableString refundMoney = new SpannableString(String.format(refundAmountFormat, AmountUtil.fenToYuanString(String.valueOf(returnCashEntity.returnInfoVO.refundAmount))));
            // The first four characters are drawn at 14 dip and the rest at 24 dip. The formatted
            // string needs at least four characters, or setSpan throws.
            refundMoney.setSpan(new AbsoluteSizeSpan(14, true), 0, 4, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            refundMoney.setSpan(new AbsoluteSizeSpan(24, true), 4, refundMoney.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            refundAmountText.setText(refundMoney);
        }
        
        amountItem.setInfo(AmountUtil.fenToYuanString(String.valueOf(returnCashEntity.returnInfoVO.refundAmount)));
        refundNoItem.setInfo(returnCashEntity.returnInfoVO.refundNo);
        relateNoItem.setInfo(returnCashEntity.saleOrderVO.orderNo);
        tradeTimeItem.setInfo(DateUtil.format(Long.valueOf(returnCashEntity.returnInfoVO.createTime), "yyyy-MM-dd HH:mm:ss"));
        cashierItem.setInfo(returnCashEntity.returnInfoVO.cashierName);
        reasonItem.setInfo(returnCashEntity.returnInfoVO.reason);
        // Old rows are cleared first so that re-rendering does not stack duplicate product views.
        productContainer.removeAllViews();
        final int n = returnCashEntity.returnInfoVO.returnItems.size();
        for (int i = 0; i < n; i++) {
            // Items without a valid casePrice get no row. The count shown below comes from
            // productNum, not from the number of rows added.
            if (StringUtil.isValid(returnCashEntity.returnInfoVO.returnItems.get(i).casePrice)) {
                final OrderProductView productView = new OrderProductView(getContext(), productContainer, true);
                productView.bindItem(toSaleItems(returnCashEntity.returnInfoVO.returnItems.get(i)));
                productContainer.addView(productView.getRootView());
            }
        }
        sumNumItem.setInfo(String.valueOf(returnCashEntity.returnInfoVO.productNum));
        // The sum adds the deducted amount to the refund before formatting. For example,
        // refundAmount 800 plus deductedAmount 200 passes "1000" to fenToYuanString.
        sumMoneyItem.setInfo(String.format(amountFormat, AmountUtil.fenToYuanString(String.valueOf(returnCashEntity.returnInfoVO.refundAmount + returnCashEntity.returnInfoVO.deductedAmount))));
        // Only refundType 2 gets the back-track title; every other value, including 0, shows the
        // fast refund title.
        payWayItem.setInfo(returnCashEntity.returnInfoVO.refundType == 2 ? getString(R.string.fast_refund_back_track_title) : getString(R.string.fast_refund_title));
        amountRefundItem.setInfo(String.format(amountFormat, AmountUtil.fenToYuanString(String.valueOf(returnCashEntity.returnInfoVO.refundAmount))));

        // Hidden by default and shown only when a card number or a name is present. When memberVO
        // is null the layout stays hidden, and the member rows keep whatever text they had.
        memberInfoLayout.setVisibility(View.GONE);
        if (returnCashEntity.memberVO != null) {
            if (!TextUtils.isEmpty(returnCashEntity.memberVO.cardNo)) {
                memberInfoLayout.setVisibility(View.VISIBLE);
                memberCardItem.setInfo(returnCashEntity.memberVO.cardNo);
            } else {
                memberCardItem.setInfo("");
            }
            if (!TextUtils.isEmpty(returnCashEntity.memberVO.name)) {
                memberInfoLayout.setVisibility(View.VISIBLE);
                memberNameItem.setInfo(returnCashEntity.memberVO.name);
            } else {
                memberNameItem.setInfo("");
            }

            memberReturnPointsItem.setTitle(getString(R.string.refunded_detail_return_points));
            // The returned-points row and the total-points row each hide on their own when their
            // value is not valid, independent of whether the block is visible.
            if (StringUtil.isValid(returnCashEntity.memberVO.returnPoints)) {
                memberReturnPointsItem.setInfo(String.valueOf(returnCashEntity.memberVO.returnPoints));
                memberReturnPointsItem.setVisibility(View.VISIBLE);
            } else {
                memberReturnPointsItem.setVisibility(View.GONE);
            }
            if (StringUtil.isValid(returnCashEntity.memberVO.totalPoints)) {
                memberTotalPointsItem.setInfo(String.valueOf(returnCashEntity.memberVO.totalPoints));
                memberTotalPointsItem.setVisibility(View.VISIBLE);
            } else {
                memberTotalPointsItem.setVisibility(View.GONE);
            }
        }

        updatePrintButtons();
    }

    /**
     * Both buttons are always made visible with fixed labels, but their container bottomLayout is
     * shown only for status 65. Setting the label here also replaces any countdown text until the
     * next tick.
     */
    private void updatePrintButtons() {
        negativeButton.setVisibility(View.VISIBLE);
        positiveButton.setVisibility(View.VISIBLE);
        negativeButton.setText(R.string.order_print_receipt);
        positiveButton.setText(R.string.refund_order_check_order_bill);

        if (orderType == 65) {
            bottomLayout.setVisibility(View.VISIBLE);
        } else {
            bottomLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Copies the display fields into a SaleItems so that OrderProductView can bind a return item.
     * amount and casePrice are narrowed to int by cast. A null entry yields a SaleItems with
     * default fields.
     */
    private SaleItems toSaleItems(ReturnCashEntity.ReturnInfoVOEntity.ReturnItemsEntity returnItemsEntity) {
        SaleItems item = new SaleItems();
        if (returnItemsEntity != null) {
            item.amount = (int) returnItemsEntity.amount;
            item.casePrice = (int) returnItemsEntity.casePrice;
            item.productName = returnItemsEntity.productName;
            item.unit = returnItemsEntity.unit;
            item.skuNo = returnItemsEntity.skuNo;
            item.specifications = returnItemsEntity.specifications;
        }
        return item;
    }
}
