/*
 * Gives the pay screen one presenter that sends payments either to PayPresenter or to
 * RechargePresenter, according to the class of the stored order info. The constructor creates
 * both, setView hands both the same view, and unsubscribe stops both. The order info must be set
 * first through setOrderInfo or setRechargeOrderInfo; without it, every pay call does nothing.
 */
package com.youzan.cashier.order.common.presenter;

import android.os.Parcelable;
import android.support.annotation.NonNull;

import com.youzan.cashier.base.IPresenter;
import com.youzan.cashier.base.IView;
import com.youzan.cashier.core.http.entity.Order;
import com.youzan.cashier.core.http.entity.RechargeOrderInfo;
import com.youzan.cashier.core.presenter.payment.PayPresenter;
import com.youzan.cashier.core.presenter.payment.RechargePresenter;
import com.youzan.cashier.core.presenter.payment.interfaces.IPayContract;

public class PayPresenterProxy implements IPresenter {

    private Parcelable orderInfo;
    private RechargePresenter rechargePresenter;
    private PayPresenter payPresenter;

    public PayPresenterProxy() {
        rechargePresenter = new RechargePresenter();
        payPresenter = new PayPresenter();
    }

    @Override
    public void unsubscribe() {
        payPresenter.unsubscribe();
        rechargePresenter.unsubscribe();
    }

    public void payOrder(int payType) {
        // Only an Order can be paid this way; a RechargeOrderInfo or null sends nothing.
        if (orderInfo != null && orderInfo instanceof Order) {
            payPresenter.pay(((Order) orderInfo).orderNo, ((Order) orderInfo).getRoundedToByFen(), payType);
        }
    }

    public void payWithCode(int payType, String payCode) {
        if (orderInfo != null) {
            if (orderInfo instanceof Order) {
                payPresenter.payByCode(((Order) orderInfo).orderNo, payType, payCode,
                        ((Order) orderInfo).getRoundedToByFen(), null);
            } else if (orderInfo instanceof RechargeOrderInfo) {
                // The recharge path passes 0 as the amount argument and snapOrderNo as the last
                // argument, where the Order path passes its rounded fen amount and null.
                rechargePresenter.payByCode(((RechargeOrderInfo) orderInfo).rechargeOrderNo, payType, payCode,
                        0, (((RechargeOrderInfo) orderInfo).snapOrderNo));
            }
        }
    }

    public void setOrderInfo(Parcelable orderInfo) {
        this.orderInfo = orderInfo;
    }

    public void setRechargeOrderInfo(RechargeOrderInfo rechargeOrderInfo) {
        this.orderInfo = rechargeOrderInfo;
    }

    @Override
    public void setView(@NonNull IView view) {
        // The view must implement IPayView, or the cast throws ClassCastException.
        payPresenter.setView((IPayContract.IPayView) view);
        rechargePresenter.setView((IPayContract.IPayView) view);
    }
}
