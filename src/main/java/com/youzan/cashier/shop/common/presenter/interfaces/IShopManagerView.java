package com.youzan.cashier.shop.common.presenter.interfaces;

import com.youzan.cashier.base.IView;

/** The shop screens' common view: told when a request starts and ends. */
public interface IShopManagerView extends IView {
    /**
     * True as a request starts, false as it ends.
     */
    void setProgress(boolean progress);

    void hideLoading();
}
