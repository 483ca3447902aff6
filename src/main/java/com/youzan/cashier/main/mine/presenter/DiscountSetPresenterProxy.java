/*
 * Combines a cashier-settings presenter and a coupon-scanning presenter behind one IPresenter so
 * that one screen can drive both. attachView gives the same view to each presenter, cast to that
 * presenter's view interface. detach and the two action methods only forward to the matching
 * presenter.
 */
package com.youzan.cashier.main.mine.presenter;

import android.support.annotation.NonNull;

import com.youzan.cashier.base.IPresenter;
import com.youzan.cashier.base.IView;
import com.youzan.cashier.core.presenter.coupon.interfaces.IScanCouponView;
import com.youzan.cashier.core.presenter.setting.interfaces.ICashierSettingContract;

public class DiscountSetPresenterProxy implements IPresenter {

    private ICashierSettingContract.ICashierSettingPresenter cashierSettingPresenter;
    private ScanCouponPresenter scanCouponPresenter;

    public DiscountSetPresenterProxy(ICashierSettingContract.ICashierSettingPresenter
                                             cashierSettingPresenter,ScanCouponPresenter scanCouponPresenter){
        this.cashierSettingPresenter = cashierSettingPresenter;
        this.scanCouponPresenter = scanCouponPresenter;
    }

    @Override
    public void detach() {
        cashierSettingPresenter.detach();
        scanCouponPresenter.detach();
    }

    @Override
    public void attachView(@NonNull IView view) {
        // The view must implement both view interfaces. If the second cast fails, the settings
        // presenter is already attached when the ClassCastException is thrown.
        cashierSettingPresenter.attachView((ICashierSettingContract.ICashierSettingView)view);
        scanCouponPresenter.attachView((IScanCouponView) view);

    }

    public void searchCoupon(String barCode) {
        scanCouponPresenter.searchCoupon(barCode);
    }

    public void refresh(){
        cashierSettingPresenter.refreshSettings();
    }
}
