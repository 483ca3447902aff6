/*
 * Declares both sides of the add-cashier screen: the presenter's QR and phone-invite requests, and
 * the callbacks its view must implement.
 */
package com.youzan.cashier.cashier.common.presenter.interfaces;

import com.youzan.cashier.base.IPresenter;
import com.youzan.cashier.base.IView;

public interface IAddCashierContract {
    interface IAddCashierPresenter extends IPresenter<IAddCashierView> {
        void loadQrCode(int size);
        void inviteByPhone(String phone);
    }

    interface IAddCashierView extends IView {
        /**
         * Receives the qrUrl string exactly as the server returned it, which may be empty.
         */
        void showQrCode(String qrCode);
        void onInviteSuccess();

        void setLoading(boolean loading);
    }
}
