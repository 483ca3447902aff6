package com.youzan.cashier.shop.common.presenter.interfaces;

import com.youzan.cashier.base.IPresenter;
import com.youzan.cashier.base.IView;
import com.youzan.cashier.core.http.entity.ShopVerifyRequestBody;

/** The company verification form. */
public interface ICompanyContract {

    interface ICompanyView extends IView {
        /** Whether the verification code was sent. */
        void setLoading(boolean sent);

        /** The form was accepted for review. */
        void onVerified();
    }

    interface ICompanyPresenter extends IPresenter<ICompanyView> {
        /** Sends a new verification code. */
        void reset();

        /**
         * Sends the filled form for review; acceptance reaches the view through onVerified.
         */
        void submit(ShopVerifyRequestBody body);
    }
}
