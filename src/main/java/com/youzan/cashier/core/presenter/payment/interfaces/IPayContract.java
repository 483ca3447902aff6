package com.youzan.cashier.core.presenter.payment.interfaces;

import com.youzan.cashier.base.IPresenter;
import com.youzan.cashier.base.IView;
import com.youzan.cashier.core.http.entity.QrCode;

/**
 * Paying an order or a recharge by QR code or by the buyer's pay code. The pay screens name the
 * same event differently, so each event is one chain of defaults: the presenter calls the first
 * name, and a view overrides whichever name it uses.
 */
public interface IPayContract {

    /**
     * Each chain below runs to its end only if the view overrides the last name. If a view
     * overrides a name in the middle, the names after it are no longer reached.
     */
    interface IPayView extends IView {
        /** A request of the given pay type went out. */
        default void onRequestStart(int payType) {
            // PayPresenter calls this before every request; the pay type is 0 when the payment was
            // started elsewhere.
            startCheckPay(payType);
        }

        default void startCheckPay(int payType) {
            startCheckPayProgress(payType);
        }

        default void startCheckPayProgress(int payType) {
        }

        /**
         * True when a request goes out, false when it answers; by default it ends in
         * IView.showLoading.
         */
        default void onLoadingChanged(boolean loading) {
            onPayStateChanged(loading);
        }

        default void onPayStateChanged(boolean pending) {
            showLoading(pending);
        }

        /**
         * Only a QR code request reaches this; a pay-code payment settles straight away or keeps
         * waiting.
         */
        default void showQrCode(QrCode qrCode) {
            onQrCodeLoaded(qrCode);
        }

        default void onQrCodeLoaded(QrCode qrCode) {
            onQrCodeReady(qrCode);
        }

        default void onQrCodeReady(QrCode qrCode) {
        }

        /**
         * PayPresenter calls this at most once per watched order.
         */
        default void onPaySuccess() {
        }

        /** The payer refused or the channel failed. */
        default void onPayFail() {
            onPayFailed();
        }

        default void onPayFailed() {
            onPayCheckFailed();
        }

        default void onPayCheckFailed() {
        }

        /** Still unpaid: the view keeps asking (or offers to try again). */
        default void onPayRetry() {
            onCardPayReady();
        }

        default void onCardPayReady() {
        }

        default void onPayCancel() {
            onCancel();
        }

        default void onCancel() {
        }

        default void onToggle(boolean isValuePay) {
        }

        default void showTimeoutDialog() {
        }
    }

    interface IPayPresenter extends IPresenter<IPayView> {
        /** Asks for a QR code that the buyer scans (amount in fen). */
        void pay(String orderNo, long amount, int payType);

        /** Pays with the code shown on the buyer's phone (amount in fen). */
        void payByCode(String orderNo, int payType, String payCode, long amount, String snapOrderNo);

        /** Starts waiting for an order's payment that was begun elsewhere (card reader). */
        void startPay(String orderNo);
    }
}
