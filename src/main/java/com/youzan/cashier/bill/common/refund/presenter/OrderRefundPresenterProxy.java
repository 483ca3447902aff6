/*
 * Merges a refund presenter and a grant-authorisation presenter behind one IPresenter so a single
 * screen can drive both. attachView passes the same view object to both presenters, so that view
 * must implement both IOrderRefundView and IBillReturnGrantAuthView, or a cast throws
 * ClassCastException. destroy tears down both presenters, while detachView reaches only the grant
 * presenter. The remaining methods forward their arguments unchanged to the presenter that owns
 * each action.
 */
package com.youzan.cashier.bill.common.refund.presenter;

import android.support.annotation.NonNull;

import com.youzan.cashier.base.IPresenter;
import com.youzan.cashier.base.IView;
import com.youzan.cashier.bill.common.presenter.interfaces.IBillReturnGrantAuthContract;
import com.youzan.cashier.bill.common.refund.presenter.interfaces.IOrderRefundContract;
import com.youzan.cashier.core.http.entity.RefundOrderSelectInfo;

public class OrderRefundPresenterProxy implements IPresenter {

    private IOrderRefundContract.IOrderRefundPresenter refundPresenter;
    private IBillReturnGrantAuthContract.IBillReturnGrantAuthPresenter grantAuthPresenter;

    /**
     * Neither presenter may be null, since destroy and attachView call both without checks.
     */
    public OrderRefundPresenterProxy(IOrderRefundContract.IOrderRefundPresenter refundPresenter, IBillReturnGrantAuthContract.IBillReturnGrantAuthPresenter grantAuthPresenter) {
        this.refundPresenter = refundPresenter;
        this.grantAuthPresenter = grantAuthPresenter;
    }

    @Override
    public void destroy() {
        // The order matters: if the refund presenter's destroy throws, the grant presenter is
        // never destroyed.
        refundPresenter.destroy();
        grantAuthPresenter.destroy();
    }

    /** Stops the grant presenter's code renewal and polling. */
    @Override
    public void detachView() {
        grantAuthPresenter.detachView();
    }

    @Override
    public void attachView(@NonNull IView view) {
        // Neither cast can be checked at compile time. A view that lacks either interface fails
        // here on the first or the second cast.
        refundPresenter.attachView((IOrderRefundContract.IOrderRefundView) view);
        grantAuthPresenter.attachView((IBillReturnGrantAuthContract.IBillReturnGrantAuthView) view);
    }

    public void requestRefund(RefundOrderSelectInfo info) {
        refundPresenter.requestRefund(info);
    }

    public void requestGrantAuth(String userName, String password) {
        grantAuthPresenter.requestGrantAuth(userName, password);
    }

    public void confirmGrantAuth() {
        grantAuthPresenter.confirmGrantAuth();
    }

    public void cancelGrantAuth() {
        grantAuthPresenter.cancelGrantAuth();
    }
}
