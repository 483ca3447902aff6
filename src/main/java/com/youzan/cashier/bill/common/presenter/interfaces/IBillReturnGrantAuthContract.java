/*
 * Contract between a grant-authorisation screen and its presenter. The presenter takes a user name
 * and password, then is told to confirm or cancel. The view receives an error message, a success
 * signal, or the list of GrantAuthResponseEntity records to show.
 */
package com.youzan.cashier.bill.common.presenter.interfaces;

import com.youzan.cashier.base.IPresenter;
import com.youzan.cashier.base.IView;
import com.youzan.cashier.core.http.entity.GrantAuthResponseEntity;

import java.util.List;

public interface IBillReturnGrantAuthContract {
    interface IBillReturnGrantAuthView extends IView {
        void showError(String message);
        void showGrantAuthSuccess();
        void showGrantAuths(List<GrantAuthResponseEntity> nameList);
    }

    interface IBillReturnGrantAuthPresenter extends IPresenter<IBillReturnGrantAuthView> {
        void requestGrantAuth(String userName, String password);
        void confirmGrantAuth();
        void cancelGrantAuth();
    }
}
