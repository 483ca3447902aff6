/*
 * Connects WeighingGoodsFragment's annotated fields and click handlers to its inflated views and
 * undoes this in unbind. The constructor looks up each required view by id and wires the delete
 * and back buttons to onDelete and onBack. It keeps both buttons so unbind can detach their
 * listeners and null the fragment's view fields.
 */
package com.youzan.cashier.main.navigation.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.youzan.cashier.core.widget.NumberInputView;
import com.youzan.cashier.main.R;
import com.youzan.yzimg.YzImgView;

public class WeighingGoodsFragment_ViewBinding<T extends WeighingGoodsFragment> implements Unbinder {
    /**
     * Set to null by unbind; a second unbind finds it null and throws.
     */
    protected T target;

    private View deleteButton;
    private View backButton;

    @UiThread
    public WeighingGoodsFragment_ViewBinding(final T target, View source) {
        this.target = target;

        // Each lookup throws with the named field if the view is missing or of the wrong type.
        target.mGoodsImg = Utils.findRequiredViewAsType(source, R.id.weighing_goods_pic, "field 'mGoodsImg'", YzImgView.class);
        target.mTitleTV = Utils.findRequiredViewAsType(source, R.id.weighing_goods_title, "field 'mTitleTV'", TextView.class);
        target.mCodeTV = Utils.findRequiredViewAsType(source, R.id.weighing_goods_code, "field 'mCodeTV'", TextView.class);
        target.mUnitPriceTV = Utils.findRequiredViewAsType(source, R.id.weighing_goods_unit_price, "field 'mUnitPriceTV'", TextView.class);
        target.mNumberInputView = Utils.findRequiredViewAsType(source, R.id.weighing_goods_input_view, "field 'mNumberInputView'", NumberInputView.class);

        View view;
        view = Utils.findRequiredView(source, R.id.delete, "method 'onDelete'");
        deleteButton = view;
        // The debouncing listener drops repeat clicks that arrive before the first one is handled.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onDelete();
            }
        });

        view = Utils.findRequiredView(source, R.id.back, "method 'onBack'");
        backButton = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onBack();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mGoodsImg = null;
        target.mTitleTV = null;
        target.mCodeTV = null;
        target.mUnitPriceTV = null;
        target.mNumberInputView = null;

        // Removing the listeners drops their references to the fragment.
        deleteButton.setOnClickListener(null);
        deleteButton = null;
        backButton.setOnClickListener(null);
        backButton = null;

        this.target = null;
    }
}
