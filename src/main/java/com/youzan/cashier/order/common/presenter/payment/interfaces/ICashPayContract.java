/*
 * Pairs a cash-payment view with its presenter: the view is told when payment completes, and
 * onLoadingChanged is optional because it defaults to an empty body.
 */
package com.youzan.cashier.order.common.presenter.payment.interfaces;

import com.youzan.cashier.base.IPresenter;
import com.youzan.cashier.base.IView;

public interface ICashPayContract {
    interface ICashPayView extends IView {
        void onPayComplete();

        default void onLoadingChanged(boolean loading) {
        }
    }

    interface ICashPayPresenter extends IPresenter<ICashPayView> {}
}
