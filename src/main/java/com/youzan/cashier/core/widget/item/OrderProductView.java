/*
 * Holder, not a View, that inflates an order line layout, picking the refund layout when asked,
 * and keeps its text views. Callers add getRootView to a parent and call bindItem or
 * bindSelectedItem with a SaleItems. Binding fills the name with appended specs, the SKU number,
 * unit price, tag, count and line total. Text size is chosen once, at construction, from whether
 * the app runs on a pad.
 */
package com.youzan.cashier.core.widget.item;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.youzan.cashier.base.AppHolder;
import com.youzan.cashier.core.R;
import com.youzan.cashier.core.http.entity.request.SaleItems;
import com.youzan.cashier.core.provider.table.SKU;
import com.youzan.cashier.core.util.AmountUtil;

import java.math.BigDecimal;

public class OrderProductView {
    private View rootView;
    private TextView nameView;
    private TextView skuView;
    private TextView priceView;
    private TextView countView;
    private TextView totalView;
    private TextView tagView;

    public OrderProductView(Context context, ViewGroup parent) {
        initView(context, parent, false);
    }

    /**
     * isRefund only picks which layout is inflated, so both layouts must share the view ids used
     * by the lookups below.
     */
    public OrderProductView(Context context, ViewGroup parent,boolean isRefund) {
        initView(context, parent, isRefund);
    }

    private void initView(Context context, ViewGroup parent, boolean isRefund) {
        if (isRefund) {
            // With attachToRoot false the root comes back detached, and the caller decides where
            // to add it.
            rootView = LayoutInflater.from(context).inflate(R.layout.order_layout_order_refund_product, parent, false);
        }else {
            rootView = LayoutInflater.from(context).inflate(R.layout.order_layout_order_product, parent, false);
        }
        
        nameView = (TextView) rootView.findViewById(R.id.product_name);
        skuView = (TextView) rootView.findViewById(R.id.product_sku);
        priceView = (TextView) rootView.findViewById(R.id.product_price);
        tagView = (TextView) rootView.findViewById(R.id.product_tag);
        countView = (TextView) rootView.findViewById(R.id.product_count);
        totalView = (TextView) rootView.findViewById(R.id.product_total);

        // The tag view is not resized here, so it keeps its layout size.
        int textSize = 0;
        if (AppHolder.getInstance().isPad()) {
            textSize = context.getResources().getDimensionPixelSize(R.dimen.sp_16);
        } else {
            textSize = context.getResources().getDimensionPixelSize(R.dimen.sp_14);
        }
        nameView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        skuView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        priceView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        countView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        totalView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
    }

    public View getRootView() {
        return rootView;
    }

    /**
     * Unselected binding: the count comes from amount and the total from the item's own
     * getTotalPriceString.
     */
    public void bindItem(SaleItems item) {
        bindSelectedItem(item,false);
    }

    public void bindSelectedItem(SaleItems item, boolean isSelected) {
        Context context = rootView.getContext();
        // With no context the method returns and the views keep their previous content.
        if (context == null) {
            return;
        }

        String amountFormat = context.getResources().getString(R.string.amount_format);
        String amountUnitFormat = context.getResources().getString(R.string.amount_unit_format);

        nameView.setText(item.productName);
        SKU sku = new SKU();
        // Specs are joined with ";" and appended in parentheses after the name, but only when the
        // join returns non-null.
        sku.parseSpecifications(item.specifications);
        String specs = sku.joinSpecifications(";");
        if (specs != null) {
            nameView.append(String.format("(%s)", specs));
        }

        // An empty SKU number, or one containing the YZ_CASHIER_ marker, displays a full-width
        // dash.
        if (TextUtils.isEmpty(item.skuNo) || item.skuNo.contains("YZ_CASHIER_")) {
            skuView.setText("－");
        } else {
            skuView.setText(item.skuNo);
        }

        // Weighed items use the unit format with item.unit added; other items use the plain amount
        // format. casePrice is turned into a string before it goes to fenToYuanString.
        if (item.isWeighType()) {
            priceView.setText(String.format(amountUnitFormat, AmountUtil.fenToYuanString(item.casePrice + ""), item.unit));
        } else {
            priceView.setText(String.format(amountFormat, AmountUtil.fenToYuanString(item.casePrice + "")));
        }

        if (TextUtils.isEmpty(item.tag)) {
            tagView.setVisibility(View.GONE);
        } else {
            tagView.setVisibility(View.VISIBLE);
            tagView.setText(context.getString(R.string.product_sku, item.tag));
        }

        String numberFormat = context.getResources().getString(R.string.number_format);
        // Selected binding: the count shows amount for weighed items and selectNum otherwise, and
        // the total is selectNum × casePrice multiplied as BigDecimal. For example, selectNum 3
        // and casePrice 1250 give "3750", which fenToYuanString then formats.
        if (isSelected) {//计算总金额
            if (item.isWeighType()) {
                countView.setText(String.format(numberFormat, AmountUtil.formatThousandths(item.amount)));
            }else {
                countView.setText(String.format(numberFormat, String.valueOf(item.selectNum)));
            }
            BigDecimal total = new BigDecimal(item.selectNum).multiply(new BigDecimal(item.casePrice));
            String selectTotalPriceString = AmountUtil.fenToYuanString(total.toString());
            totalView.setText(String.format(amountFormat, selectTotalPriceString));
        } else {
            // Unselected: the count always comes from amount, and the total is taken ready-made
            // from the item rather than computed here.
            countView.setText(String.format(numberFormat, AmountUtil.formatThousandths(item.amount)));
            totalView.setText(String.format(amountFormat, item.getTotalPriceString()));
        }

    }
}
