/*
 * Holder, not a View, that inflates the product row layout once and binds one SaleItems at a time
 * into the name, tag, SKU, price, count and total text views. It shows items the same way as the
 * order line holder, but branches on productType == 10 instead of isWeighType and takes the
 * selected total from selectAmount. Text size is set once, from whether the app runs on a pad.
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

public class ProductView  {
    private View rootView;
    private TextView nameView,skuView,priceView,countView,totalView,tagView;

    public ProductView(Context context, ViewGroup parent) {
        // Inflated with attachToRoot false, so the caller must add getRootView to a parent.
        rootView = LayoutInflater.from(context).inflate(R.layout.layout_product, parent, false);
        nameView = (TextView) rootView.findViewById(R.id.product_name);
        tagView = (TextView) rootView.findViewById(R.id.product_tag);
        skuView = (TextView) rootView.findViewById(R.id.product_sku);
        priceView = (TextView) rootView.findViewById(R.id.product_price);
        countView = (TextView) rootView.findViewById(R.id.product_count);
        totalView = (TextView) rootView.findViewById(R.id.product_total);
        
        // Only five views are resized, in pixels; the tag view keeps its layout size.
        int textSize = 0;
        if(AppHolder.getInstance().isPad()) {
            textSize = context.getResources().getDimensionPixelSize(R.dimen.sp_16);
        }else {
            textSize = context.getResources().getDimensionPixelSize(R.dimen.sp_14);
        }
        nameView.setTextSize(TypedValue.COMPLEX_UNIT_PX,textSize);
        skuView.setTextSize(TypedValue.COMPLEX_UNIT_PX,textSize);
        priceView.setTextSize(TypedValue.COMPLEX_UNIT_PX,textSize);
        countView.setTextSize(TypedValue.COMPLEX_UNIT_PX,textSize);
        totalView.setTextSize(TypedValue.COMPLEX_UNIT_PX,textSize);
    }

    public View getRootView() {
        return rootView;
    }


    public void bindItem(SaleItems item, boolean isSelected) {
        Context context = rootView.getContext();
        // With no context nothing is bound and the views keep their previous content.
        if (context == null) {
            return;
        }
        String numberFormat = context.getResources().getString(R.string.number_format);
        String amountFormat = context.getResources().getString(R.string.amount_format);
        String amountUnitFormat = context.getResources().getString(R.string.amount_unit_format);
        nameView.setText(item.productName);
        SKU sku = new SKU();
        sku.parseSpecifications(item.specifications);
        String specs = sku.joinSpecifications(";");
        if (specs != null) {
            nameView.append(String.format("(%s)",specs));
        }

        // An empty SKU number, or one containing YZ_CASHIER_, shows a full-width dash instead.
        if (TextUtils.isEmpty(item.skuNo) || item.skuNo.contains("YZ_CASHIER_")) {
            skuView.setText("－");
        } else {
            skuView.setText(item.skuNo);
        }
        // productType 10 takes the unit format with item.unit; every other type shows the bare
        // amount format.
        if (item.productType == 10) {
            priceView.setText(String.format(amountUnitFormat, AmountUtil.fenToYuanString(item.casePrice + ""),item.unit));
        } else {
            priceView.setText(String.format(amountFormat, AmountUtil.fenToYuanString(item.casePrice + "")));
        }
        if (TextUtils.isEmpty(item.tag)) {
            tagView.setVisibility(View.GONE);
        }else{
            tagView.setVisibility(View.VISIBLE);
            tagView.setText(context.getString(R.string.product_sku, item.tag));
        }
        // The selected total is the precomputed selectAmount, not recomputed from the price. The
        // count shows amount for productType 10 and selectNum otherwise.
        if (isSelected) {//计算总金额
            if (item.productType == 10) {
                countView.setText(String.format(numberFormat, AmountUtil.formatThousandths(item.amount)));
            } else {
                countView.setText(String.format(numberFormat, String.valueOf(item.selectNum)));
            }
            totalView.setText(String.format(amountFormat, AmountUtil.fenToYuanString(String.valueOf(item.selectAmount))));
        } else {
            countView.setText(String.format(numberFormat, AmountUtil.formatThousandths(item.amount)));
            // The unselected total is amount × casePrice ÷ 1000 in BigDecimal. For example, amount
            // 2500 and casePrice 400 give 1000000 ÷ 1000 = 1000, which fenToYuanString then
            // formats. Division by 1000 always gives a terminating result, so divide needs no
            // rounding mode.
            String selectTotalPriceString = AmountUtil.fenToYuanString(new BigDecimal(item.amount).multiply(new BigDecimal(item.casePrice)).divide(new BigDecimal(1000)).toString());
            totalView.setText(String.format(amountFormat, selectTotalPriceString));
        }

    }
}
