/*
 * Lets the cashier choose what to refund from a paid order. RefundOrderPresenter loads the order
 * when the view is created or the arguments change. showRefundOrder keeps it, along with the line
 * list that resetSaleItems returns. Every edit to a line writes that SaleItems' selectNum or
 * selectAmount in place, then goes through onItemChanged to showItems. showItems re-inflates every
 * row and recomputes the total. next sums the selected cents and hands a RefundOrderSelectInfo to
 * the host activity.
 */
package com.youzan.cashier.bill.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.youzan.cashier.base.BaseFragment;
import com.youzan.cashier.base.IPresenter;
import com.youzan.cashier.base.utils.ToastUtil;
import com.youzan.cashier.bill.R;
import com.youzan.cashier.bill.common.refund.presenter.RefundOrderPresenter;
import com.youzan.cashier.bill.common.refund.presenter.interfaces.IOrderRefund;
import com.youzan.cashier.bill.common.refund.presenter.interfaces.IOrderRefundListener;
import com.youzan.cashier.bill.common.refund.presenter.interfaces.IRefundOrderContract;
import com.youzan.cashier.core.http.entity.RefundOrder;
import com.youzan.cashier.core.http.entity.RefundOrderSelectInfo;
import com.youzan.cashier.core.http.entity.ReturnCashEntity;
import com.youzan.cashier.core.http.entity.request.SaleItems;
import com.youzan.cashier.core.util.AmountUtil;

import java.math.BigDecimal;
import java.util.List;

/**
 * First refund step (call route getBillRefundSelectTypeFragment): the paid order's lines, each
 * with the pieces taken back (-/+) and the money refunded for it (the line's price times the
 * pieces, or typed in; a weighed line by its money only); the refund way (type); next hands the
 * selection to the host (onRefundStart).
 */
public class BillRefundSelectTypeFragment extends BaseFragment implements IRefundOrderContract.IRefundOrderView, IOrderRefund {

    private RefundOrderPresenter presenter;
    /**
     * Null when the activity is not an IOrderRefundListener; next then builds the selection but
     * delivers it nowhere.
     */
    private IOrderRefundListener listener;
    private RefundOrder order;
    /**
     * Lines edited in place by the row handlers; next passes this same list object on as
     * info.products.
     */
    private List<SaleItems> items;
    private LinearLayout itemContainer;
    private TextView totalView;
    private RadioGroup refundWayGroup;

    @Override
    protected int getLayoutId() {
        return R.layout.order_refund_select_fragment;
    }

    @Override
    protected IPresenter createPresenter() {
        presenter = new RefundOrderPresenter();
        presenter.attachView(this);
        // The host is captured here, when the presenter is created, not in onViewCreated.
        if (getActivity() instanceof IOrderRefundListener) {
            listener = (IOrderRefundListener) getActivity();
        }
        return presenter;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        itemContainer = (LinearLayout) view.findViewById(R.id.ll_refund_items);
        totalView = (TextView) view.findViewById(R.id.tv_refund_total);
        refundWayGroup = (RadioGroup) view.findViewById(R.id.rg_refund_way);
        // Clicks before the order has loaded do nothing; afterwards, resetSelectNum runs on the
        // lines and every row is redrawn.
        view.findViewById(R.id.tv_select_all).setOnClickListener(v -> {
            if (items != null) {
                presenter.resetSelectNum(items);
                showItems();
            }
        });
        view.findViewById(R.id.tv_submit).setOnClickListener(v -> next());
        // Expects arguments to be set; the order number comes from "ARGS_ORDER_NUMBER".
        presenter.loadRefundOrder(getArguments().getString("ARGS_ORDER_NUMBER"));
    }

    @Override
    protected void onArgumentsChanged(Bundle args) {
        presenter.loadRefundOrder(args.getString("ARGS_ORDER_NUMBER"));
    }

    @Override
    public void showRefundOrder(RefundOrder refundOrder) {
        order = refundOrder;
        // Selection works on the list resetSaleItems returns, not on refundOrder.saleItems
        // directly.
        items = presenter.resetSaleItems(refundOrder.saleItems);
        showItems();
    }

    private void showItems() {
        // The whole list is rebuilt on every change, so each row and its listeners are recreated,
        // each capturing its own final position.
        itemContainer.removeAllViews();
        for (int i = 0; i < items.size(); i++) {
            final int position = i;
            SaleItems item = items.get(i);
            View row = LayoutInflater.from(getContext()).inflate(R.layout.order_refund_select_item, itemContainer, false);
            ((TextView) row.findViewById(R.id.product_name)).setText(item.productName);
            ((TextView) row.findViewById(R.id.product_total)).setText(getString(R.string.amount_format, item.totalPriceString));
            TextView numView = (TextView) row.findViewById(R.id.product_count);
            // A weighed line shows its formatted amount plus unit instead of a piece count, and
            // its -/+ buttons are ignored by updateItemNum.
            numView.setText(item.isWeighType() ? AmountUtil.formatThousandths(item.amount) + item.unit : String.valueOf(item.selectNum));
            row.findViewById(R.id.iv_minus).setOnClickListener(v -> updateItemNum(position, -1));
            row.findViewById(R.id.iv_plus).setOnClickListener(v -> updateItemNum(position, 1));
            EditText amountView = (EditText) row.findViewById(R.id.et_refund_amount);
            // selectAmount is in fen; it is shown here as yuan.
            amountView.setText(AmountUtil.fenToYuanString(String.valueOf(item.selectAmount)));
            // A typed amount is committed when the field loses focus or on an editor action; both
            // paths parse and clamp the same way.
            amountView.setOnFocusChangeListener((v, hasFocus) -> {
                if (!hasFocus) {
                    updateItemAmount(position, parseYuan(amountView.getText().toString()));
                }
            });
            amountView.setOnEditorActionListener((v, actionId, event) -> {
                updateItemAmount(position, parseYuan(amountView.getText().toString()));
                // Returning false lets the keyboard's default action still run.
                return false;
            });
            itemContainer.addView(row);
        }
        updateTotal();
    }

    /**
     * Empty or non-numeric text becomes 0, which clears that line's refund.
     */
    private static double parseYuan(String text) {
        try {
            return Double.parseDouble(text.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private void updateTotal() {
        // Sums the lines in fen; for example, 1250 + 300 = 1550 is shown as 15.50 yuan.
        long sum = 0;
        for (SaleItems item : items) {
            sum += item.selectAmount;
        }
        totalView.setText(getString(R.string.refund_order_refund_format, AmountUtil.fenToYuanString(String.valueOf(sum))));
    }

    /** amount in yuan, kept within the line's refundable money. */
    @Override
    public void updateItemAmount(int position, double amount) {
        SaleItems item = items.get(position);
        // Yuan to fen, rounded half up. new BigDecimal(double) takes the double's exact binary
        // value; for example, 3.456 gives 345.59999… and rounds to 346.
        long fen = new BigDecimal(amount).movePointRight(2).setScale(0, BigDecimal.ROUND_HALF_UP).longValue();
        // Clamped into [0, maxAmount]. For example, with maxAmount 1000, typing 15 gives 1000 and
        // typing -2 gives 0.
        item.selectAmount = Math.max(0, Math.min(fen, item.maxAmount));
        onItemChanged(position);
    }

    /** num +1 or -1 pieces; the money follows the pieces. */
    @Override
    public void updateItemNum(int position, int num) {
        SaleItems item = items.get(position);
        // Weighed lines change only through their money field.
        if (item.isWeighType()) {
            return;
        }
        if (num > 0) {
            presenter.increaseSelectNum(item);
        } else {
            presenter.decreaseSelectNum(item);
        }
        // At full count the line refunds exactly maxAmount; otherwise pieces times casePrice,
        // multiplied as long. For example, 2 pieces at casePrice 500 gives 1000.
        item.selectAmount = item.selectNum == item.maxNum ? item.maxAmount : (long) item.selectNum * item.casePrice;
        onItemChanged(position);
    }

    /** Takes the whole line. */
    @Override
    public void selectItem(int position) {
        SaleItems item = items.get(position);
        // Selects every piece and all of the line's refundable money.
        item.selectNum = item.maxNum;
        item.selectAmount = item.maxAmount;
        onItemChanged(position);
    }

    @Override
    public void onItemChanged(int position) {
        // The position is not used; every row and the total are redrawn.
        showItems();
    }

    private void next() {
        if (order == null) {
            return;
        }
        long sum = 0;
        for (SaleItems item : items) {
            sum += item.selectAmount;
        }
        // A zero total, including one left by cleared amount fields, only shows a toast and sends
        // nothing.
        if (sum <= 0) {
            ToastUtil.show(R.string.refund_order_select_empty);
            return;
        }
        RefundOrderSelectInfo info = new RefundOrderSelectInfo();
        info.sourceOrderNo = order.orderNo;
        info.products = items;
        info.refundAmount = sum;
        // 2 when the back-track option is checked, otherwise 1, including when no option is
        // checked.
        info.refundType = refundWayGroup.getCheckedRadioButtonId() == R.id.rb_refund_back_track ? 2 : 1;
        info.memberInfo = order.mMemberInfo;
        info.step = 1;
        if (listener != null) {
            listener.onRefundStart(info);
        }
    }

    @Override
    public void showReturnCash(ReturnCashEntity order) {
    }

    @Override
    public void showLoadError() {
        // A failed load closes this step.
        finish();
    }

    @Override
    public void showRefundSuccess() {
    }

    @Override
    public void showRefundFailure() {
    }
}
