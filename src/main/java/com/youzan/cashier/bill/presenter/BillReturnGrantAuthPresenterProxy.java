/*
 * Adapts one refund grant-auth presenter to the IPresenter interface, forwarding start, attachView
 * and requestGrantAuth unchanged.
 */
package com.youzan.cashier.bill.presenter;

import android.support.annotation.NonNull;

import com.youzan.cashier.base.IPresenter;
import com.youzan.cashier.base.IView;
import com.youzan.cashier.bill.common.presenter.interfaces.IBillReturnGrantAuthContract;

public class BillReturnGrantAuthPresenterProxy implements IPresenter {

    private IBillReturnGrantAuthContract.IBillReturnGrantAuthPresenter grantAuthPresenter;

    public BillReturnGrantAuthPresenterProxy(IBillReturnGrantAuthContract.IBillReturnGrantAuthPresenter grantAuthPresenter) {
        this.grantAuthPresenter = grantAuthPresenter;
    }

    @Override
    public void start() {
        grantAuthPresenter.start();
    }

    @Override
    public void attachView(@NonNull IView view) {
        // The view must implement IBillReturnGrantAuthView, or this cast throws a
        // ClassCastException.
        grantAuthPresenter.attachView((IBillReturnGrantAuthContract.IBillReturnGrantAuthView) view);
    }

    public void requestGrantAuth(String account, String password){
        grantAuthPresenter.requestGrantAuth(account,password);
    }

}
