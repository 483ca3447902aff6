package com.youzan.cashier.order.common.presenter.payment.interfaces;

import com.youzan.cashier.base.IPresenter;
import com.youzan.cashier.base.IView;
import com.youzan.cashier.core.data.param.PayResultParam;

/**
 * Card payment with the reader's auth code; the view shows what the channel said, and hears
 * whether the terminal's result was reported.
 */
public interface ISwipeCardContract {
    interface ISwipeCardView extends IView {
        /**
         * In PaymentActivity, a card sale is started on the terminal under this value.
         */
        void showPayInfo(String payInfo);

        /** The card payment's result was sent to the server (isSuccess) or could not be. */
        void onPayResultReported(PayResultParam resultParam, boolean isSuccess);
    }

    interface ISwipeCardPresenter extends IPresenter<ISwipeCardView> {
        /**
         * In PaymentActivity, authCode is the order number and customerMoney is the order amount
         * in fen.
         */
        void swipeCard(String authCode, long customerMoney);
    }
}
