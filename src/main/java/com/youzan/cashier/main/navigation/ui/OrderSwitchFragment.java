/*
 * Shows a non-cancelable dialog summarising an order saved as JSON under the "order_info"
 * preference, with its total item count and total price. The order is loaded and parsed when the
 * dialog is built. If it has no goods, no summary is shown. The close button only dismisses.
 * Replace and get clicks dismiss and then pass the clicked view to the listener set through
 * setClickListener, which tells them apart by view id.
 */
package com.youzan.cashier.main.navigation.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.youzan.cashier.core.data.BaseSharedPreferences;
import com.youzan.cashier.core.http.entity.request.SaleItems;
import com.youzan.cashier.core.util.AmountUtil;
import com.youzan.cashier.core.util.LogUtil;
import com.youzan.cashier.main.R;
import com.youzan.cashier.main.navigation.presenter.PendingOrder;

import java.lang.reflect.Type;
import java.math.BigDecimal;
import java.util.List;

public class OrderSwitchFragment extends DialogFragment implements View.OnClickListener {

    private static final String TAG = OrderSwitchFragment.class.getSimpleName();

    /**
     * Set before the dialog is shown. If it stays null, replace and get clicks only dismiss.
     */
    private View.OnClickListener clickListener;

    public void setClickListener(View.OnClickListener listener) {
        clickListener = listener;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        PendingOrder pendingOrder = loadPendingOrder();
        // Without saved goods there is nothing to show, so the dialog closes itself and only a
        // plain dialog is returned.
        if (pendingOrder == null || pendingOrder.goodsList == null || pendingOrder.goodsList.isEmpty()) {
            dismiss();
            return super.onCreateDialog(savedInstanceState);
        }
        List<SaleItems> goodsList = pendingOrder.goodsList;
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        View v = LayoutInflater.from(getContext()).inflate(R.layout.layout_order_switch, null);
        // All three buttons go to onClick below, which routes by view id.
        v.findViewById(R.id.replace_order).setOnClickListener(this);
        v.findViewById(R.id.get_order).setOnClickListener(this);
        v.findViewById(R.id.close).setOnClickListener(this);
        TextView totalCount = (TextView) v.findViewById(R.id.total_goods_amount);
        TextView totalPrice = (TextView) v.findViewById(R.id.total_price);
        totalCount.setText(getString(R.string.order_count)+getTotalCountText(goodsList));
        totalPrice.setText(getString(R.string.order_total_amount)+getTotalPriceText(goodsList));

        builder.setView(v).setCancelable(false);
        return builder.create();
    }

    @Override
    public void onClick(View v) {
        dismiss();
        // dismiss has already run above, so close does nothing more. Any other id is forwarded to
        // the listener.
        if (v.getId() == R.id.close) {
            dismiss();
        } else if (clickListener != null) {
            clickListener.onClick(v);
        }
    }

    /**
     * Returns null if the key is absent, parsing yields null, or the goods list is null or empty.
     * On any parse exception the stored entry is cleared, so the same bad JSON is not retried on
     * the next open.
     */
    private PendingOrder loadPendingOrder() {
        PendingOrder pendingOrder = null;
        String orderJson = BaseSharedPreferences.getInstance(getContext()).get("order_info", String.class);
        if (orderJson != null) {
            try {
                Gson gson = new Gson();
                Type type = new TypeToken<PendingOrder>() {
                }.getType();
                pendingOrder = gson.fromJson(orderJson, type);
                if (pendingOrder != null && pendingOrder.goodsList != null && !pendingOrder.goodsList.isEmpty()) {
                    return pendingOrder;
                }
            } catch (Exception e) {
                BaseSharedPreferences.getInstance(getContext()).put("order_info", null);
                LogUtil.error(TAG, e.getMessage());
            }
        }
        return null;
    }

    /**
     * Sums item.amount over all lines; for example, amounts 2, 1 and 3 give 6, which is then
     * formatted for display.
     */
    private String getTotalCountText(List<SaleItems> goodsList) {
        int total = 0;
        for (SaleItems item : goodsList) {
            total += item.amount;
        }
        return AmountUtil.formatThousandths(total);
    }

    /**
     * @return 商品总价
     */
    private String getTotalPriceText(List<SaleItems> goodsList) {
        // Each line adds its formatted amount times casePrice. For example, 2 × 150 gives 300. The
        // sum is rounded half up to a whole number, so a product of 4.5 would become 5. It is then
        // passed to fenToYuanString as a fen value and prefixed with the yuan sign.
        BigDecimal totalPrice = new BigDecimal(0);
        for (SaleItems item : goodsList) {
            BigDecimal amount = new BigDecimal(AmountUtil.formatThousandths(item.amount));
            BigDecimal price = new BigDecimal(item.casePrice);
            BigDecimal finalPrice = amount.multiply(price);
            totalPrice = totalPrice.add(finalPrice);
        }
        totalPrice = totalPrice.setScale(0, BigDecimal.ROUND_HALF_UP);
        return "¥"+AmountUtil.fenToYuanString(String.valueOf(totalPrice.longValue()));
    }
}
