/*
 * Connects CategoryListFragment to its layout. It finds the edit and add text views, stores them
 * in the fragment's fields, and sends their clicks to editGoodsType and addGoodsType through
 * debouncing listeners. unbind undoes all of this.
 */
package com.youzan.cashier.goods.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.youzan.cashier.goods.R;

public class CategoryListFragment_ViewBinding<T extends CategoryListFragment> implements Unbinder {
    protected T target;

    private View editGoodsTypeView;

    private View addGoodsTypeView;

    @UiThread
    public CategoryListFragment_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws with this description if the id is missing, so a layout without
        // either button fails at bind time.
        view = Utils.findRequiredView(source, R.id.edit_goods_type, "field 'mTvEditGoodsType' and method 'editGoodsType'");
        target.mTvEditGoodsType = Utils.castView(view, R.id.edit_goods_type, "field 'mTvEditGoodsType'", TextView.class);
        editGoodsTypeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.editGoodsType();
            }
        });
        view = Utils.findRequiredView(source, R.id.add_goods_type, "field 'mTvAddGoodsType' and method 'addGoodsType'");
        target.mTvAddGoodsType = Utils.castView(view, R.id.add_goods_type, "field 'mTvAddGoodsType'", TextView.class);
        addGoodsTypeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.addGoodsType();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // target is nulled at the end of unbind, so a second call fails here instead of touching
        // cleared fields.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mTvEditGoodsType = null;
        target.mTvAddGoodsType = null;

        // The listeners are removed before the references are dropped, so the views stop calling
        // into the fragment.
        editGoodsTypeView.setOnClickListener(null);
        editGoodsTypeView = null;
        addGoodsTypeView.setOnClickListener(null);
        addGoodsTypeView = null;

        this.target = null;
    }
}
