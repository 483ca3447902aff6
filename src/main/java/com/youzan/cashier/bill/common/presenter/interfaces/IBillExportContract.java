/*
 * Pairs an export view, which can show or hide a loading state, with a presenter bound to that
 * view. The presenter adds no methods of its own.
 */
package com.youzan.cashier.bill.common.presenter.interfaces;

import com.youzan.cashier.base.IPresenter;
import com.youzan.cashier.base.IView;

public interface IBillExportContract {

    interface IBillExportView extends IView {

        void showExportLoading(boolean show);

    }

    interface IBillExportPresenter extends IPresenter<IBillExportView> {

    }

}
