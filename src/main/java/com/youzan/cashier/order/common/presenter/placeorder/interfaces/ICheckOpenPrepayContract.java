/*
 * Contract for checking whether prepay is open. The view shows a checking state and then the
 * returned subscription status, and the presenter adds nothing beyond IPresenter.
 */
package com.youzan.cashier.order.common.presenter.placeorder.interfaces;

import com.youzan.cashier.base.IPresenter;
import com.youzan.cashier.base.IView;
import com.youzan.cashier.core.http.entity.SubscribeStatus;

public interface ICheckOpenPrepayContract {
    interface ICheckOpenPrepayView extends IView {
        void showPrepayChecking();

        void showSubscribeStatus(SubscribeStatus status);
    }

    interface ICheckOpenPrepayPresenter extends IPresenter<ICheckOpenPrepayView> {
    }
}
