/*
 * Pairs a view that receives a VersionResult with a presenter that requests it.
 * VersionCheckPresenter implements it.
 */
package com.youzan.cashier.core.presenter.mine.interfaces;

import com.youzan.cashier.base.IPresenter;
import com.youzan.cashier.base.IView;
import com.youzan.cashier.core.http.entity.VersionResult;

/** The newest release of the app. */
public interface IVersionCheckContract {

    interface IVersionCheckView extends IView {
        /**
         * This is not called when the check fails or the result is null.
         */
        void onVersionChecked(VersionResult result);
    }

    interface IVersionCheckPresenter extends IPresenter<IVersionCheckView> {
        void checkVersion();
    }
}
