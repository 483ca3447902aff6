package com.youzan.cashier.core.presenter.personal.interfaces;

import com.youzan.cashier.base.IPresenter;
import com.youzan.cashier.base.IView;

/** The shop name, which may be changed once. */
public interface IPersonalShopNameContract {

    interface IPersonalShopNameView extends IView {
        /** Time (ms) of the last change; 0 when the name was never changed. */
        void showLastUpdateTime(long updateTime);

        /** error is false when the name was saved. */
        void onShopNameSaved(boolean error);
    }

    interface IPersonalShopNamePresenter extends IPresenter<IPersonalShopNameView> {
        /**
         * Its result reaches the view through showLastUpdateTime. A value other than 0 means the
         * one allowed change is already used.
         */
        void loadUpdateTime();

        /**
         * The outcome reaches the view only as the onShopNameSaved flag.
         */
        void changeShopName(String shopName);
    }
}
