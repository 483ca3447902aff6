/*
 * A dialog with one numeric field reads a discount from the cashier. On OK, create checks the text
 * against the discount type and, if it is valid, builds an OrderDiscount with value, id and title
 * and passes it to the listener. setDiscountType must be called before the dialog is created,
 * because onCreateDialog reads the type for the hint and title. The listener is only read at click
 * time.
 */
package com.youzan.cashier.main.navigation.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.text.InputType;
import android.widget.EditText;

import com.youzan.cashier.base.utils.ToastUtil;
import com.youzan.cashier.core.data.BaseSharedPreferences;
import com.youzan.cashier.core.data.info.ShopSetting;
import com.youzan.cashier.core.http.entity.OrderDiscount;
import com.youzan.cashier.core.util.AmountUtil;
import com.youzan.cashier.main.R;
import com.youzan.cashier.core.constants.OrderConstants;

import java.math.BigDecimal;

/**
 * Asks the cashier for an order discount of their own: a rate (type 21, entered as 折 like 8.5)
 * or a cut (type 22, entered in yuan). A valid entry becomes an OrderDiscount for the listener.
 */
public class CustomerDiscountDialog extends DialogFragment {

    public static final String TAG = "CustomerDiscountDialog";

    /**
     * Any value other than OrderConstants.DISCOUNT_ORDER_RATE is handled as a cut.
     */
    private int discountType = 21;
    private OnCreateDiscountListener listener;

    public interface OnCreateDiscountListener {
        void onDiscountCreated(@NonNull OrderDiscount discount);
    }

    public void setDiscountType(int type) {
        discountType = type;
    }

    public void setOnCreateDiscountListener(OnCreateDiscountListener listener) {
        this.listener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final EditText input = new EditText(getActivity());
        input.setId(R.id.customer_discount_input);
        // Decimal digits only, with no sign flag, so a minus cannot be typed.
        input.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        input.setHint(getString(discountType == OrderConstants.DISCOUNT_ORDER_RATE ? R.string.customer_discount_rate_hint : R.string.customer_discount_cut_hint));
        return new AlertDialog.Builder(getActivity())
                .setTitle(getString(discountType == OrderConstants.DISCOUNT_ORDER_RATE ? R.string.customer_discount_rate : R.string.customer_discount_cut))
                .setView(input)
                .setNegativeButton(R.string.cancel, null)
                .setPositiveButton(R.string.positive, (dialog, which) -> create(input.getText().toString()))
                .create();
    }

    /** Turns the text into a discount; out-of-range text is refused with a toast. */
    boolean create(String text) {
        OrderDiscount discount = new OrderDiscount();
        discount.type = discountType;
        try {
            if (discountType == OrderConstants.DISCOUNT_ORDER_RATE) {
                BigDecimal rate = new BigDecimal(text);
                // The rate is kept in tenths: 8.5 becomes 85. 8.55 becomes 85.5, which
                // intValueExact rejects with an ArithmeticException.
                discount.value = rate.movePointRight(1).intValueExact();
                // a rate below the shop's lowest one would be charged at that one: refused
                ShopSetting setting = BaseSharedPreferences.getInstance().getObject("shop_setting", ShopSetting.class);
                int lowest = setting == null || setting.discountRule == null ? 0 : setting.discountRule.minDiscount;
                // Values from 1 to 99 are allowed, and not below the shop's minDiscount. With
                // minDiscount 70, an entry of 6.5 (65) is refused, and 10 (100) is no discount, so
                // it is refused too.
                if (discount.value <= 0 || discount.value >= 100 || discount.value < lowest) {
                    throw new ArithmeticException();
                }
            } else {
                // A cut is stored in fen. Zero or less is refused.
                discount.value = (int) AmountUtil.yuanToFen(text);
                if (discount.value <= 0) {
                    throw new ArithmeticException();
                }
            }
        } catch (RuntimeException e) {
            // Non-numeric text (NumberFormatException), a failed conversion and the range checks
            // above all end here: the dialog reports the entry as invalid and no discount is
            // created.
            ToastUtil.show(R.string.customer_discount_invalid);
            return false;
        }
        // The id follows type and value, so the same entry always gives the same id, for example
        // custom_21_85 for a rate of 8.5 under type 21.
        discount.id = "custom_" + discountType + "_" + discount.value;
        discount.createTitle();
        if (listener != null) {
            listener.onDiscountCreated(discount);
        }
        return true;
    }
}
