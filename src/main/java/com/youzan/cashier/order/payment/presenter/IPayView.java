/*
 * Callbacks a payment screen implements. They cover loading, message and amount display keyed by
 * an integer pay type, the cancel, success, failed and finish outcomes, and requests to open each
 * payment method.
 */
package com.youzan.cashier.order.payment.presenter;

public interface IPayView {
    void showPayLoading();

    void showPayMessage(int payType);

    void hidePayLoading();

    void showPayAmount(int payType);

    void onPayCancel();

    void onPaySuccess();

    void onPayFailed();

    void onPayFinish();

    // The pay-way choices the payment menu hands to its host.
    void showScanPay(int payType);

    void showQrCodePay();

    void showValueCardPay();

    void showCardPay();

    void showCashPay();

    void showOrderPush();

    void showECardPay();
}
