/*
 * Declares a view–presenter pair in which the presenter refreshes a cash count and loads a notice,
 * and the view shows the count, an emergency notice or an empty state.
 */
package com.youzan.cashier.main.presenter;

import com.youzan.cashier.base.IPresenter;
import com.youzan.cashier.base.IView;
import com.youzan.cashier.core.http.entity.EmergencyNotice;

public interface ICashContract {
    interface ICashView extends IView {

        void showCashCount(int count);

        void showEmergencyNotice(EmergencyNotice notice);

        void showCashEmpty();
    }

    interface ICashPresenter extends IPresenter<ICashView> {

        void refreshCash();

        void loadNotice();
    }
}
