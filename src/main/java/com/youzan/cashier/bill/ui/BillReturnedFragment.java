/*
 * Shows the detail screen for a returned bill and prints its return receipt. The arguments decide
 * which lookup the presenter proxy runs. The result arrives either as a ReturnOrder or as a
 * ReturnCashEntity, and each is stored in its own field before being bound to the shared detail
 * views of the base fragment. Both bind paths fill the same rows: amount, time, bill number,
 * detail items, member block, a collapsed product list and the two buttons. The negative button
 * prints whichever stored result exists, preferring the ReturnOrder, while the timer callbacks
 * relabel and re-enable it; the positive button hands the source order number to the host
 * activity.
 */
package com.youzan.cashier.bill.ui;

import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.youzan.cashier.base.IPresenter;
import com.youzan.cashier.base.utils.DateUtil;
import com.youzan.cashier.base.utils.DialogUtil;
import com.youzan.cashier.base.utils.StringUtil;
import com.youzan.cashier.base.utils.ToastUtil;
import com.youzan.cashier.bill.R;
import com.youzan.cashier.bill.common.presenter.interfaces.IBillReturnedInter;
import com.youzan.cashier.bill.presenter.BillReturnedPresenterProxy;
import com.youzan.cashier.core.contract.ITimeCounterContract;
import com.youzan.cashier.core.contract.presenter.TimeCounterPresenter;
import com.youzan.cashier.core.http.entity.Order;
import com.youzan.cashier.core.http.entity.ReturnCashEntity;
import com.youzan.cashier.core.http.entity.ReturnOrder;
import com.youzan.cashier.core.http.entity.request.SaleItems;
import com.youzan.cashier.core.presenter.returnOrder.RefundDetailPresenter;
import com.youzan.cashier.core.presenter.returnOrder.interfaces.IRefundDetailContract;
import com.youzan.cashier.core.util.AmountUtil;
import com.youzan.cashier.core.util.PrinterUtil;
import com.youzan.cashier.core.widget.item.OrderProductView;
import com.youzan.router.Navigator;

public class BillReturnedFragment extends BillDetailAbsFragment
        implements ITimeCounterContract.ITimeCounterView, IRefundDetailContract.IRefundDetailView {

    /**
     * Proxy over the refund-detail and timer presenters, created in createPresenter;
     * handleArguments loads through it and a successful print stops its timer.
     */
    private BillReturnedPresenterProxy presenter;
    /**
     * Set by onReturnOrderLoaded; when non-null it takes precedence over returnCashEntity for
     * printing and for the positive button's order number.
     */
    private ReturnOrder returnOrder;
    /**
     * Host activity, taken only when it implements IBillReturnedInter; otherwise it stays null and
     * the positive click does nothing.
     */
    private IBillReturnedInter billReturnedInter;
    /**
     * Set by onCashEntityLoaded before binding, so the refunding hint's click handler can read
     * payInfoVO from it.
     */
    private ReturnCashEntity returnCashEntity;
    /**
     * Read from the arguments; when true the positive button is hidden.
     */
    private boolean isFromCollectionOrder;

    /**
     * Maps one cash-path return item onto the SaleItems shape that OrderProductView binds; amount
     * and price are narrowed to int by cast, and a null item yields an empty SaleItems rather than
     * null.
     */
    private SaleItems convertToSaleItems(ReturnCashEntity.ReturnInfoVOEntity.ReturnItemsEntity returnItemsEntity) {
        SaleItems saleItems = new SaleItems();
        if (returnItemsEntity != null) {
            saleItems.amount = (int)returnItemsEntity.amount;
            saleItems.casePrice = (int)returnItemsEntity.price;
            saleItems.productName = returnItemsEntity.name;
            saleItems.unit = returnItemsEntity.unit;
            saleItems.skuNo = returnItemsEntity.skuNo;
            saleItems.specifications = returnItemsEntity.specifications;
        }

        return saleItems;
    }

    /**
     * Runs at the end of both bind paths: the positive button is hidden when opened from a
     * collection order, and is otherwise shown with the look-for-gathering-order label. The
     * negative button is always shown with the print label, which also replaces any countdown
     * text.
     */
    private void updatePrintButtons() {
        if (isFromCollectionOrder) {
            positiveButton.setVisibility(View.GONE);
        } else {
            positiveButton.setVisibility(View.VISIBLE);
            positiveButton.setText(R.string.refund_look_for_gathering_order);
        }

        negativeButton.setVisibility(View.VISIBLE);
        negativeButton.setText(R.string.return_success_print);
    }

    /**
     * Binds the cash-path result. returnAmount is in fen and goes through
     * AmountUtil.fenToYuanString, so 1250 fen is shown as 12.5 yuan. The bill number comes from
     * the sale order, not from the return.
     */
    private void bindCashEntity(ReturnCashEntity cashEntity) {
        topAmount.setTitle(R.string.bill_detail_amount);
        topAmount.setMoney(AmountUtil.fenToYuanString(String.valueOf(cashEntity.returnInfoVO.returnAmount)));

        tradeTime.setInfo(DateUtil.formatDate(Long.valueOf(cashEntity.returnInfoVO.returnTime),
                "yyyy-MM-dd HH:mm:ss"));

        billNum.setTitle(R.string.bill_item_bill_num);
        billNum.setInfo(cashEntity.saleOrderVO.orderNo);

        addCashDetailItems(cashEntity);

        // 会员信息
        memberInfo.setVisibility(View.GONE);
        // The member block starts hidden and is shown if either the card number or the name is
        // non-empty; an empty one gets a blank value so no earlier text remains.
        if (cashEntity.memberVO != null) {
            if (!TextUtils.isEmpty(cashEntity.memberVO.cardNo)) {
                memberInfo.setVisibility(View.VISIBLE);
                memberCard.setInfo(cashEntity.memberVO.cardNo);
            } else {
                memberCard.setInfo("");
            }
            if (!TextUtils.isEmpty(cashEntity.memberVO.name)) {
                memberInfo.setVisibility(View.VISIBLE);
                memberName.setInfo(cashEntity.memberVO.name);
            } else {
                memberName.setInfo("");
            }

            // Points rows are hidden when StringUtil.isNotZero rejects the value.
            memberCurrentPoints.setTitle(getString(R.string.refunded_detail_return_points));
            if (StringUtil.isNotZero(cashEntity.memberVO.returnPoints)) {
                memberCurrentPoints.setInfo(String.valueOf(cashEntity.memberVO.returnPoints));
            } else {
                memberCurrentPoints.setVisibility(View.GONE);
            }
            if (StringUtil.isNotZero(cashEntity.memberVO.totalPoints)) {
                memberTotalPoints.setInfo(String.valueOf(cashEntity.memberVO.totalPoints));
            } else {
                memberTotalPoints.setVisibility(View.GONE);
            }
        }

        // The list is rebuilt from scratch so a repeated load does not duplicate rows. Items whose
        // price is zero are left out, so fewer rows than items can appear.
        productContainer.removeAllViews();
        int y = cashEntity.returnInfoVO.returnItems.size();
        for (int i = 0; i < y; i++) {
            if (StringUtil.isNotZero(cashEntity.returnInfoVO.returnItems.get(i).price)) {
                OrderProductView item = new OrderProductView(getContext(), productContainer);
                item.bindItem(convertToSaleItems(cashEntity.returnInfoVO.returnItems.get(i)));
                productContainer.addView(item.getRootView());
            }
        }

        // The header count comes from itemTypeNum, not from the number of rows added above.
        if (cashEntity.returnInfoVO != null) {
            showInfoNum.setText(String.valueOf(cashEntity.returnInfoVO.itemTypeNum));
        }
        // The product panel is reset to collapsed with a down arrow on every bind.
        showInfoImg.setImageResource(R.mipmap.img_arrow_down);
        productInfo.setVisibility(View.GONE);

        updatePrintButtons();
    }

    /**
     * Binds the return-order result into the same views as bindCashEntity. Unlike that path,
     * getRefundAmount is passed to setMoney without fen conversion, the time comes from
     * createTime, and items are bound directly without conversion.
     */
    private void bindReturnOrder(ReturnOrder returnOrder) {

        topAmount.setTitle(R.string.bill_detail_amount);
        topAmount.setMoney(returnOrder.getRefundAmount());

        tradeTime.setInfo(DateUtil.formatDate(Long.valueOf(returnOrder.createTime),
                "yyyy-MM-dd HH:mm:ss"));

        billNum.setTitle(R.string.bill_item_bill_num);
        billNum.setInfo(returnOrder.sourceOrderNo);
        addOrderDetailItems(returnOrder);

        // 会员信息
        memberInfo.setVisibility(View.GONE);
        // Same member rules as the cash path: the block is shown if the card number or the name is
        // non-empty, and zero points rows are hidden.
        if (returnOrder.mMemberInfo != null) {
            if (!TextUtils.isEmpty(returnOrder.mMemberInfo.cardNo)) {
                memberInfo.setVisibility(View.VISIBLE);
                memberCard.setInfo(returnOrder.mMemberInfo.cardNo);
            } else {
                memberCard.setInfo("");
            }
            if (!TextUtils.isEmpty(returnOrder.mMemberInfo.name)) {
                memberInfo.setVisibility(View.VISIBLE);
                memberName.setInfo(returnOrder.mMemberInfo.name);
            } else {
                memberName.setInfo("");
            }

            memberCurrentPoints.setTitle(getString(R.string.refunded_detail_return_points));
            if (StringUtil.isNotZero(returnOrder.mMemberInfo.returnPoints)) {
                memberCurrentPoints.setInfo(String.valueOf(returnOrder.mMemberInfo.returnPoints));
            } else {
                memberCurrentPoints.setVisibility(View.GONE);
            }
            if (StringUtil.isNotZero(returnOrder.mMemberInfo.totalPoints)) {
                memberTotalPoints.setInfo(String.valueOf(returnOrder.mMemberInfo.totalPoints));
            } else {
                memberTotalPoints.setVisibility(View.GONE);
            }
        }

        // Only items with a nonzero casePrice get a row; productTypeNum supplies the header count.
        productContainer.removeAllViews();
        int y = returnOrder.returnItems.size();
        for (int i = 0; i < y; i++) {
            if (StringUtil.isNotZero(returnOrder.returnItems.get(i).casePrice)) {
                OrderProductView item = new OrderProductView(getContext(), productContainer);
                item.bindItem(returnOrder.returnItems.get(i));
                productContainer.addView(item.getRootView());
            }
        }
        showInfoNum.setText(String.valueOf(returnOrder.productTypeNum));
        showInfoImg.setImageResource(R.mipmap.img_arrow_down);
        productInfo.setVisibility(View.GONE);

        updatePrintButtons();
    }

    /**
     * Fills the info stub for the cash path, clearing it first so rows are not appended twice.
     * Rows come in this order: cashier (only if named), return method, return amount and
     * non-refunded amount (each only if nonzero), then the optional hint.
     */
    private void addCashDetailItems(ReturnCashEntity cashEntity) {
        stubInfo.removeAllViews();

        String amountPattern = getResources().getString(R.string.amount_unit_prefix);
        if (!TextUtils.isEmpty(cashEntity.returnInfoVO.operatorName)) {
            addResItem(R.string.bill_item_cashier, cashEntity.returnInfoVO.operatorName);
        }
        String returnMethod;
        // returnType 1 picks the fast-refund label; any other value shows the original pay way
        // name followed by the back-track title.
        if (cashEntity.returnInfoVO.returnType == 1) {
            returnMethod = getString(R.string.fast_refund_method);
        } else {
            returnMethod = cashEntity.payInfoVO.payWayName + " " + getString(R.string.fast_refund_back_track_title);
        }
        addResItem(R.string.bill_item_return_method, returnMethod);
        // Amounts are in fen, converted to yuan and then placed into the amount_unit_prefix
        // pattern, so 500 fen fills the pattern with the yuan value for 5.
        if (StringUtil.isNotZero(cashEntity.returnInfoVO.returnAmount)) {
            String amount = String.format(amountPattern, AmountUtil.fenToYuanString(String.valueOf(cashEntity.returnInfoVO.returnAmount)));
            addResItem(R.string.bill_item_return_amount, amount);
        }
        if (StringUtil.isNotZero(cashEntity.payInfoVO.noRefundAmount)) {
            String amount = String.format(amountPattern,
                    AmountUtil.fenToYuanString(String.valueOf(cashEntity.payInfoVO.noRefundAmount)));
            addResItem(R.string.bill_item_return_no_refund, amount);
        }

        // 退款中的订单，加一条提示
        if (cashEntity.payInfoVO.payStatus == 11) {
            // Only payStatus 11 adds the hint. Its click handler reads the returnCashEntity field
            // rather than the parameter, which works because onCashEntityLoaded stores the field
            // before binding.
            View view = getActivity().getLayoutInflater().inflate(R.layout.layout_refunding_warn_hint, null);
            TextView mRefundingWarnHintTv =
                    (TextView) view.findViewById(R.id.refunding_warn_hint);
            mRefundingWarnHintTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    DialogUtil.showDialog(getActivity(), returnCashEntity.payInfoVO.refundingTitle,
                            getString(R.string.refunding_warn_dialog_content),
                            getString(R.string.button_ok), "", null, null, true);
                }
            });

            addCustomView(view);
        }
    }

    /**
     * Detail rows for the return-order path: cashier if named, then the bank account name as
     * refund method (added even when empty), then the refund amount only when isNotZeroAmount
     * accepts that string.
     */
    private void addOrderDetailItems(ReturnOrder returnOrder) {
        stubInfo.removeAllViews();
        if (!TextUtils.isEmpty(returnOrder.operatorName)) {
            addResItem(R.string.bill_item_cashier, returnOrder.operatorName);
        }

        String amountPattern = getResources().getString(R.string.amount_unit_prefix);
        String refundMethod = returnOrder.bankAccountName;
        addResItem(R.string.bill_item_return_method, refundMethod);
        if (StringUtil.isNotZeroAmount(returnOrder.getRefundAmount())) {
            String amount = String.format(amountPattern, returnOrder.getRefundAmount());
            addResItem(R.string.bill_item_return_amount, amount);
        }
    }

    /**
     * Timer tick: shows the remaining time as whole seconds in the print-format label and keeps
     * the button disabled, so l = 4500 ms shows 4. The tick is skipped once the activity is gone
     * or finishing, so no view is touched after that.
     */
    @Override
    public void updateCountdown(long l) {
        if (getActivity() != null && !getActivity().isFinishing()) {
            negativeButton.setText(String.format(getString(R.string.return_success_print_format), l / 1000));
            negativeButton.setEnabled(false);
        }
    }

    /**
     * Sale-order loads are ignored; only the return-order and cash-entity callbacks update this
     * screen.
     */
    @Override
    public void onOrderLoaded(Order order) {

    }

    @Override
    public void onReturnOrderLoaded(ReturnOrder returnOrder) {
        // Stored before binding so printing and the positive button can use it later.
        this.returnOrder = returnOrder;
        bindReturnOrder(returnOrder);
    }

    @Override
    public void onCashEntityLoaded(ReturnCashEntity cashEntity) {
        this.returnCashEntity = cashEntity;
        bindCashEntity(cashEntity);
    }

    @Override
    public void onRefundStateChanged(boolean success) {
    }

    @Override
    protected void onExtraClick() {

    }

    /**
     * Builds one proxy over a refund-detail presenter and a timer presenter, attaches this
     * fragment as the view for both, and keeps it in the field used later for loading and for
     * stopping the timer.
     */
    @Override
    protected IPresenter createPresenter() {
        presenter = new BillReturnedPresenterProxy(new RefundDetailPresenter(),
                new TimeCounterPresenter());
        presenter.attachView(this);
        return presenter;
    }

    @Override
    protected void onNegativeClick() {
        // 打印小票
        if (returnOrder == null && returnCashEntity == null) {
            return;
        }
        // Prints the loaded result, preferring the ReturnOrder when both exist; nothing happens
        // before either has loaded.
        Parcelable parcelable = returnOrder == null ? returnCashEntity : returnOrder;

        // The button is disabled before printing so repeated taps do not start a second print.
        // Failure and printer-not-ready re-enable it, while success only stops the timer.
        negativeButton.setEnabled(false);
        PrinterUtil.printReturn(getContext(), parcelable, false, new PrinterUtil.onPrintListener() {
            @Override
            public void onPrintSuccess() {
                presenter.stopTimer();
            }

            @Override
            public void onPrintFailed() {
                negativeButton.setEnabled(true);
            }

            @Override
            public void onPrinterNotReady() {
                negativeButton.setEnabled(true);
                // Opens the device main route after re-enabling the button.
                new Navigator.Builder(getContext()).build().open("//device/main");
            }
        }, false);

    }

    @Override
    public void onPrintReset() {
        // Undoes the countdown state from updateCountdown: restores the print label and enables
        // the button, guarded against a gone activity and a null button.
        if (getActivity() != null && !getActivity().isFinishing()) {
            if (null != negativeButton) {
                negativeButton.setText(R.string.return_success_print);
                negativeButton.setEnabled(true);
            }
        }
    }

    @Override
    public void onLoadStart() {

    }

    @Override
    public void onLoadEnd() {

    }

    @Override
    protected void onPositiveClick() {
        // 查看收款订单
        String orderNumber = null;
        // The source order number comes from whichever result has loaded, ReturnOrder first; if
        // neither has loaded, null is put in the bundle.
        if (returnOrder != null) {
            orderNumber = returnOrder.sourceOrderNo;
        } else if (returnCashEntity != null) {
            orderNumber = returnCashEntity.saleOrderVO.orderNo;
        }
        Bundle arguments = new Bundle();
        arguments.putString("ARGS_ORDER_NUMBER", orderNumber);
        // The bundle is flagged with ARGS_IS_FROM_REFUND_ORDER set to true before being handed to
        // the host activity.
        arguments.putBoolean("ARGS_IS_FROM_REFUND_ORDER", true);

        if (billReturnedInter != null) {
            billReturnedInter.handleReturned(arguments);
        }
    }

    @Override
    protected void handleArguments(Bundle arguments) {

        if (getActivity() instanceof IBillReturnedInter) {
            billReturnedInter = (IBillReturnedInter)getActivity();
        }

        // After resolving the host callback, one lookup is picked by precedence: ARGS_ORDER_NUMBER
        // loads by type 1, else ARGS_RETURNORDER_NUMBER by type 2, else outBizNo by refund number.
        // With none present it shows an error toast and closes.
        String orderNumber = arguments.getString("ARGS_ORDER_NUMBER");
        String returnOrderNumber = arguments.getString("ARGS_RETURNORDER_NUMBER");
        String refundOrderNumber = arguments.getString("outBizNo");

        // A missing key reads as false, so the positive button stays visible by default.
        isFromCollectionOrder = arguments.getBoolean("ARGS_IS_FROM_COLLECTION_ORDER");

        // 退货详情
        if (!TextUtils.isEmpty(orderNumber)) {
            presenter.loadRefundDetailByType(1, orderNumber);
        } else if (!TextUtils.isEmpty(returnOrderNumber)) {
            presenter.loadRefundDetailByType(2, returnOrderNumber);
        } else if (!TextUtils.isEmpty(refundOrderNumber)) {
            presenter.loadRefundDetail(refundOrderNumber);
        } else {
            ToastUtil.show(R.string.intent_error);
            finish();
        }
    }
}
