/*
 * Groups the swipe-card, pay and cancel-pay presenters behind one IPresenter for a payment screen.
 * The presenters are supplied by the caller rather than built here, so their creation and sharing
 * are decided outside this class. setView and unsubscribe fan out to all three. swipeCard and
 * uploadPayResult go to the swipe-card presenter, and startPay goes to the pay presenter.
 */
package com.youzan.cashier.order.payment.presenter;

import android.support.annotation.NonNull;

import com.youzan.cashier.base.IPresenter;
import com.youzan.cashier.base.IView;
import com.youzan.cashier.core.data.param.PayResultParam;
import com.youzan.cashier.core.presenter.payment.interfaces.IPayContract;
import com.youzan.cashier.order.common.presenter.payment.CancelPayPresenter;
import com.youzan.cashier.order.common.presenter.payment.SwipeCardPresenter;
import com.youzan.cashier.order.common.presenter.payment.interfaces.ICancelPayContract;
import com.youzan.cashier.order.common.presenter.payment.interfaces.ISwipeCardContract;

public class PaymentPresenterProxy implements IPresenter {
    private IPayContract.IPayPresenter payPresenter;
    private SwipeCardPresenter swipeCardPresenter;
    private CancelPayPresenter cancelPayPresenter;

    /**
     * The parameter order differs from the field order. The first argument is the swipe-card
     * presenter and the second the pay presenter.
     */
    public PaymentPresenterProxy(SwipeCardPresenter swipeCardPresenter,
                                 IPayContract.IPayPresenter payPresenter,
                                 CancelPayPresenter cancelPayPresenter) {
        this.payPresenter = payPresenter;
        this.swipeCardPresenter = swipeCardPresenter;
        this.cancelPayPresenter = cancelPayPresenter;
    }

    @Override
    public void unsubscribe() {
        swipeCardPresenter.unsubscribe();
        payPresenter.unsubscribe();
        cancelPayPresenter.unsubscribe();
    }

    @Override
    public void setView(@NonNull IView view) {
        // The same view is cast to three view types, so it must implement ISwipeCardView, IPayView
        // and ICancelPayView. Otherwise a ClassCastException is thrown at the first cast it fails.
        swipeCardPresenter.setView((ISwipeCardContract.ISwipeCardView) view);
        payPresenter.setView((IPayContract.IPayView) view);
        cancelPayPresenter.setView((ICancelPayContract.ICancelPayView) view);
    }

    public void swipeCard(String authCode, long amount) {
        swipeCardPresenter.swipeCard(authCode, amount);
    }

    public void startPay(String orderNo) {
        payPresenter.startPay(orderNo);
    }

    public void uploadPayResult(PayResultParam resultParam) {
        // Result upload goes through the swipe-card presenter, not through payPresenter.
        swipeCardPresenter.uploadPayResult(resultParam);
    }
}
