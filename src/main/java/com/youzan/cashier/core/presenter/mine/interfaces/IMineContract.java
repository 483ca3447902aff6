package com.youzan.cashier.core.presenter.mine.interfaces;

import com.youzan.cashier.base.IPresenter;
import com.youzan.cashier.base.IView;

/** Signing out of the app. */
public interface IMineContract {

    interface IMineView extends IView {
        /** The session is closed; isCashierLogin tells whether a cashier (not the owner) was signed in. */
        void logout(boolean isCashierLogin);
    }

    /**
     * logout closes the session first and then tells the view.
     */
    interface IMinePresenter extends IPresenter<IMineView> {
        void logout();
    }
}
