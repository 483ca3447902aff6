/*
 * Pairs a password editor view with a presenter that submits the old and new passwords and reports
 * the outcome through one flag.
 */
package com.youzan.cashier.core.presenter.personal.interfaces;

import com.youzan.cashier.base.IPresenter;
import com.youzan.cashier.base.IView;

public interface IPersonalPasswordContract {

    interface IPersonalPasswordView extends IView {
        /** error is false when the password was changed. */
        void onSaveResult(boolean error);
    }

    interface IPersonalPasswordPresenter extends IPresenter<IPersonalPasswordView> {
        void changePassword(String oldPassword, String newPassword);
    }
}
