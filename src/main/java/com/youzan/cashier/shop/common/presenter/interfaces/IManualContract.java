package com.youzan.cashier.shop.common.presenter.interfaces;

import com.youzan.cashier.base.IPresenter;
import com.youzan.cashier.base.IView;
import com.youzan.cashier.core.http.entity.ShopVerifyRequestBody;

/** The individual verification form. */
public interface IManualContract {

    interface IManualView extends IView {
        /** Whether the verification code was sent. */
        void setLoading(boolean sent);

        /** The form was accepted for review. */
        void onVerified();
    }

    interface IManualPresenter extends IPresenter<IManualView> {
        /** Sends a new verification code. */
        void reset();

        /**
         * Sends the filled form; the view hears through onVerified once it is accepted for review.
         */
        void submitVerify(ShopVerifyRequestBody body);
    }
}
