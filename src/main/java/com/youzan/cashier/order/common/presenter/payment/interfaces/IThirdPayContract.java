/*
 * Pairs a third-party payment view with its presenter. The view shows a QrCode, reports a failed
 * payment and shows an int payment status. It also has separate calls to show and hide a loading
 * indicator.
 */
package com.youzan.cashier.order.common.presenter.payment.interfaces;

import com.youzan.cashier.base.IPresenter;
import com.youzan.cashier.base.IView;
import com.youzan.cashier.core.http.entity.QrCode;

public interface IThirdPayContract {
    interface IThirdPayView extends IView {
        /** 显示二维码 */
        void showQrCode(QrCode qrCode);
        void onPayFailed();
        /** 显示支付状态 */
        void showPayStatus(int payStatus);
        void showLoading();
        void hideLoading();
    }

    interface IThirdPayPresenter extends IPresenter<IThirdPayView> {}
}
