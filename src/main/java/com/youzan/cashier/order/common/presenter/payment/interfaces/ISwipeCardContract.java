package com.youzan.cashier.order.common.presenter.payment.interfaces;

import com.youzan.cashier.base.IPresenter;
import com.youzan.cashier.base.IView;

/** Card payment with the reader's auth code; the view shows what the channel said. */
public interface ISwipeCardContract {
    interface ISwipeCardView extends IView {
        void showPayInfo(String payInfo);
    }

    interface ISwipeCardPresenter extends IPresenter<ISwipeCardView> {
        void swipeCard(String authCode, long customerMoney);
    }
}
