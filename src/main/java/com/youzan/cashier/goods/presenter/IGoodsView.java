package com.youzan.cashier.goods.presenter;

import com.youzan.cashier.core.http.entity.ManageCategory;

import rx.functions.Action0;

/** The goods pane of the goods management screen, as the category list drives it. */
public interface IGoodsView {

    /** True while the goods of a category are being loaded. */
    boolean isLoading();

    /** Runs the action once the current load has finished (at once when none runs). */
    void setSaveAction(Action0 action);

    /** Shows the goods of this category; null clears the pane. */
    void setCategory(ManageCategory category);

    /** Enables the batch setting of SKU codes (the category list is in edit mode). */
    void setSkuEnabled(boolean enabled);
}
