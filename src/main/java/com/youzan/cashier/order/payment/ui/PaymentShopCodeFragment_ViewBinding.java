/*
 * Binds PaymentShopCodeFragment's view fields and its finish-button click to views under a given
 * root, and undoes that on unbind. The constructor looks up each required view by id and assigns
 * it to the target's field, then wires the finish button to call target.finishOrder. unbind nulls
 * those fields, detaches the listener and clears the target. Calling unbind a second time throws
 * IllegalStateException.
 */
package com.youzan.cashier.order.payment.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.youzan.cashier.base.widget.item.SimpleListItemView;
import com.youzan.cashier.core.widget.textview.NumberTextView;
import com.youzan.cashier.order.R;

public class PaymentShopCodeFragment_ViewBinding<T extends PaymentShopCodeFragment> implements Unbinder {
    /**
     * Non-null while bound; unbind sets it to null and later uses that null as the sign that
     * bindings are already cleared.
     */
    protected T target;

    /**
     * Kept so unbind can remove the click listener it installed.
     */
    private View finishButton;

    @UiThread
    public PaymentShopCodeFragment_ViewBinding(final T target, View source) {
        this.target = target;

        // Utils.findRequiredViewAsType looks up each view by id and casts it to the given type; the string names the
        // field for error messages.
        target.mShopCodeImgView = Utils.findRequiredViewAsType(source, R.id.imv_shop_code,
                "field 'mShopCodeImgView'", ImageView.class);
        target.mGoodAmountView = Utils.findRequiredViewAsType(source, R.id.item_cashpay_good_amount,
                "field 'mGoodAmountView'", SimpleListItemView.class);
        target.mGoodPriceView = Utils.findRequiredViewAsType(source, R.id.item_cashpay_good_price,
                "field 'mGoodPriceView'", SimpleListItemView.class);
        target.mGoodDiscountView = Utils.findRequiredViewAsType(source, R.id.item_cashpay_good_discount,
                "field 'mGoodDiscountView'", SimpleListItemView.class);
        target.mGoodDiscountPriceView = Utils.findRequiredViewAsType(source, R.id.item_cashpay_good_discount_amount,
                "field 'mGoodDiscountPriceView'", SimpleListItemView.class);
        target.mOrderAmountTextView = Utils.findRequiredViewAsType(source, R.id.tv_order_amount,
                "field 'mOrderAmountTextView'", NumberTextView.class);

        View view;

        // Fails with the quoted name in its message if the layout has no view with this id.
        view = Utils.findRequiredView(source, R.id.bt_order_finish,
                "method 'finishOrder'");
        finishButton = view;
        // The debouncing listener keeps rapid repeat taps from calling finishOrder more than once
        // per click cycle.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.finishOrder();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second unbind reaches this check and throws instead of clearing twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mShopCodeImgView = null;
        target.mGoodAmountView = null;
        target.mGoodPriceView = null;
        target.mGoodDiscountView = null;
        target.mGoodDiscountPriceView = null;
        target.mOrderAmountTextView = null;

        // Removing the listener drops its reference to the target, so the detached view no longer
        // holds the fragment.
        finishButton.setOnClickListener(null);
        finishButton = null;

        this.target = null;
    }
}
