package com.youzan.cashier.core.presenter.mine.interfaces;

import com.youzan.cashier.base.IPresenter;
import com.youzan.cashier.base.IView;
import com.youzan.cashier.core.http.entity.ShopVerifyInfo;

import java.util.List;

/** The shop's verification requests. */
public interface IShopVerifyContract {

    interface IShopVerifyView extends IView {
        /**
         * May get null or an empty list. ShopVerifyProcessor takes the last item as the latest
         * request.
         */
        void onShopVerifyInfoLoaded(List<ShopVerifyInfo> verifyInfos);

        /** Result of a verification request sent from this view; error is false on success. */
        void onSubmitResult(boolean error);
    }

    /**
     * ShopVerifyPresenter only loads; it never calls onSubmitResult.
     */
    interface IShopVerifyPresenter extends IPresenter<IShopVerifyView> {
        void loadShopVerifyInfo();
    }
}
