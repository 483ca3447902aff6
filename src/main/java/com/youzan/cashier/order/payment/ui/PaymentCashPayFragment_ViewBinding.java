/*
 * Connects the cash-payment fragment to its inflated layout: each required view is looked up by id
 * and stored in the fragment's package-visible fields. The pay-value and submit views also get
 * click listeners that call the fragment's showReceiveMoney and submitOrder. unbind undoes all of
 * this and may run only once per binding.
 */
package com.youzan.cashier.order.payment.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.youzan.cashier.base.widget.item.SimpleListItemView;
import com.youzan.cashier.core.widget.textview.NumberTextView;
import com.youzan.cashier.order.R;

public class PaymentCashPayFragment_ViewBinding<T extends PaymentCashPayFragment> implements Unbinder {
    /**
     * Fragment whose fields are filled; null once unbind has run.
     */
    protected T target;

    /**
     * Views holding click listeners, kept so unbind can detach them.
     */
    private View payValueView;
    private View submitView;


    @UiThread
    public PaymentCashPayFragment_ViewBinding(final T target, View source) {
        this.target = target;

        // Each lookup fails when the id is missing or the view has a different type; the quoted
        // text names the field in that error.
        target.calculatorLayout = Utils.findRequiredViewAsType(source, R.id.layout_payment_calculator, "field 'calculatorLayout'", FrameLayout.class);
        target.clearDataLayout = Utils.findRequiredViewAsType(source, R.id.layout_payment_clear_data, "field 'clearDataLayout'", FrameLayout.class);
        target.mGoodAmountView = Utils.findRequiredViewAsType(source, R.id.item_cashpay_good_amount, "field 'mGoodAmountView'", SimpleListItemView.class);
        target.mGoodPriceView = Utils.findRequiredViewAsType(source, R.id.item_cashpay_good_price, "field 'mGoodPriceView'", SimpleListItemView.class);
        target.mGoodDiscountView = Utils.findRequiredViewAsType(source, R.id.item_cashpay_good_discount, "field 'mGoodDiscountView'", SimpleListItemView.class);
        target.mGoodDiscountPriceView = Utils.findRequiredViewAsType(source, R.id.item_cashpay_good_discount_amount, "field 'mGoodDiscountPriceView'", SimpleListItemView.class);
        target.mOrderAmountTextView = Utils.findRequiredViewAsType(source, R.id.tv_order_amount, "field 'mOrderAmountTextView'", NumberTextView.class);
        target.mReceivedTextView = Utils.findRequiredViewAsType(source, R.id.tv_received_amount, "field 'mReceivedTextView'", NumberTextView.class);
        target.mGiveAmountTextView = Utils.findRequiredViewAsType(source, R.id.tv_give_amount, "field 'mGiveAmountTextView'", NumberTextView.class);

        // This view is both a field and a click target, so it is found once and then cast.
        View view = Utils.findRequiredView(source, R.id.tv_pay_value, "field 'mPayValueTextView' and method 'showReceiveMoney'");
        target.mPayValueTextView = Utils.castView(view, R.id.tv_pay_value, "field 'mPayValueTextView'", NumberTextView.class);
        payValueView = view;
        // The debouncing listener drops rapid repeat clicks before forwarding to the fragment.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.showReceiveMoney();
            }
        });

        // The submit button is only a click target; no fragment field receives it.
        view = Utils.findRequiredView(source, R.id.bt_order_submit, "method 'submitOrder'");
        submitView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.submitOrder();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second unbind is rejected instead of clearing fields that are already null.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        target.calculatorLayout = null;
        target.clearDataLayout = null;
        target.mGoodAmountView = null;
        target.mGoodPriceView = null;
        target.mGoodDiscountView = null;
        target.mGoodDiscountPriceView = null;
        target.mOrderAmountTextView = null;
        target.mReceivedTextView = null;
        target.mGiveAmountTextView = null;
        target.mPayValueTextView = null;

        // Listeners are removed so the views no longer reach the fragment after unbinding.
        payValueView.setOnClickListener(null);
        payValueView = null;

        submitView.setOnClickListener(null);
        submitView = null;

        this.target = null;
    }
}
