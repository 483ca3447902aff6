/*
 * Lets the cashier key in a price and adds it to the order as a single item. NumberInputView
 * reports each edit to onValueChange, which accepts or refuses the new text. It reports confirm to
 * onSubmit, which builds a SaleItems entry and hands it to the host MainActivity.
 */
package com.youzan.cashier.main.navigation.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;

import com.youzan.cashier.base.BaseFragment;
import com.youzan.cashier.base.utils.ToastUtil;
import com.youzan.cashier.core.constants.PlaceOrderConstrants;
import com.youzan.cashier.core.http.entity.request.SaleItems;
import com.youzan.cashier.core.util.AmountUtil;
import com.youzan.cashier.core.widget.NumberInputView;
import com.youzan.cashierhd.R;

public class EditCodeFragment extends BaseFragment implements NumberInputView.InputListener{
    @BindView(R.id.input_view)
    NumberInputView numberInputView;

    @Override
    protected int getLayoutId() {
        return com.youzan.cashier.main.R.layout.fragment_goods_price_input;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        numberInputView.setInputListener(this);
    }

    /**
     * 确定按钮默认添价格
     */
    @Override
    public void onSubmit(String input) {
        // Empty input is ignored; otherwise the yuan text is converted to fen, truncated to int,
        // and used as both the case price and the original price.
        if (!TextUtils.isEmpty(input)) {
            SaleItems saleItems = new SaleItems();
            saleItems.casePrice = (int) AmountUtil.yuanToFen(input);
            saleItems.originalPrice = saleItems.casePrice;
            saleItems.productType = 0;
            saleItems.productName = getString(com.youzan.cashier.main.R.string.placeorder_title_code);
            saleItems.amount = 1000;
            saleItems.specifications = PlaceOrderConstrants.DEFAULT_SPECIFICATIONS;
            ((MainActivity) getActivity()).addSaleItemWithoutUnit(saleItems);
        }
    }

    @Override
    public boolean onValueChange(String oldValue, String newValue) {
        // Empty text is always accepted. Otherwise the text must parse as a number, have at most
        // six integer digits, not exceed 200000, and have at most two decimals. Examples:
        // "1234567" fails on digits, "200000.5" fails on the limit with a toast, "12.345" fails on
        // decimals, and "12.34" passes.
        if (!TextUtils.isEmpty(newValue)) {
            try {
                Float.parseFloat(newValue);
            } catch (NumberFormatException e) {
                return false;
            }
            // 数字规则校验
            String[] splitStr = newValue.split("\\.");
            if (splitStr[0].length() > 6) {
                return false;
            } else if ((Double.parseDouble(newValue)) > 200000) {
                ToastUtil.show(com.youzan.cashier.main.R.string.cashpay_max_amount);
                return false;
            } else if (splitStr.length > 1) {
                if (splitStr[1].length() > 2) {
                    return false;
                }
            }
        }

        return true;
    }
}
