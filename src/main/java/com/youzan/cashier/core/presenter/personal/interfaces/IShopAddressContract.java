package com.youzan.cashier.core.presenter.personal.interfaces;

import com.youzan.cashier.base.IPresenter;
import com.youzan.cashier.base.IView;
import com.youzan.cashier.core.http.entity.StoreAddress;

public interface IShopAddressContract {

    /**
     * onSaveResult reports the outcome. onBack is a separate signal that closes the editor.
     */
    interface IShopAddressView extends IView {
        /** error is false when the address was saved. */
        void onSaveResult(boolean error);

        /** The address was saved: leave the editor. */
        void onBack();
    }

    interface IShopAddressPresenter extends IPresenter<IShopAddressView> {
        void saveAddress(StoreAddress address);
    }
}
