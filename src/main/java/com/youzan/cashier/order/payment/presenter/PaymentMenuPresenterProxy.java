/*
 * Bundles the cashier fee, pay-order check and cross-device presenters behind one IPresenter, so a
 * payment menu screen manages a single object. The proxy creates the three presenters itself. It
 * forwards setView and unsubscribe to all of them and exposes one pass-through method per action.
 */
package com.youzan.cashier.order.payment.presenter;

import android.support.annotation.NonNull;

import com.youzan.cashier.base.IPresenter;
import com.youzan.cashier.base.IView;
import com.youzan.cashier.core.presenter.mine.CashierFeePresenter;
import com.youzan.cashier.core.presenter.mine.interfaces.ICashierFeeContract;
import com.youzan.cashier.order.common.presenter.payment.CrossDevicesPresenter;
import com.youzan.cashier.order.common.presenter.placeorder.CheckPayOrderPresenter;
import com.youzan.cashier.order.common.presenter.placeorder.interfaces.ICheckPayOrderContract;

public class PaymentMenuPresenterProxy implements IPresenter {
    private CheckPayOrderPresenter checkPayOrderPresenter;
    private CashierFeePresenter cashierFeePresenter;
    private CrossDevicesPresenter crossDevicesPresenter;

    /**
     * The presenters are constructed here rather than passed in, so every proxy owns its own
     * separate instances.
     */
    public PaymentMenuPresenterProxy() {
        cashierFeePresenter = new CashierFeePresenter();
        checkPayOrderPresenter = new CheckPayOrderPresenter();
        crossDevicesPresenter = new CrossDevicesPresenter();
    }

    @Override
    public void unsubscribe() {
        cashierFeePresenter.unsubscribe();
        checkPayOrderPresenter.unsubscribe();
        crossDevicesPresenter.unsubscribe();
    }

    @Override
    public void setView(@NonNull IView view) {
        // The single view is cast to each presenter's view type in turn. It must therefore
        // implement ICashierFeeView, ICheckPayOrderView and ICrossDevicesView, or a
        // ClassCastException is thrown at the first cast it fails.
        cashierFeePresenter.setView((ICashierFeeContract.ICashierFeeView) view);
        checkPayOrderPresenter.setView((ICheckPayOrderContract.ICheckPayOrderView) view);
        crossDevicesPresenter.setView((CrossDevicesPresenter.ICrossDevicesView) view);
    }

    public void resetCashierFee() {
        cashierFeePresenter.resetCashierFee();
    }

    public void checkPayOrder(long orderId, int payType) {
        checkPayOrderPresenter.checkPayOrder(orderId, payType);
    }

    public void refreshCrossDevices() {
        // Goes to loadDevices, which the view observes through its ICrossDevicesView callbacks.
        crossDevicesPresenter.loadDevices();
    }
}
