/*
 * Contract for a paged income-detail list: the view's item type T is generic, and
 * IncomeDetailPresenter passes a list with the refresh flag set on page 1.
 */
package com.youzan.cashier.core.presenter.income.interfaces;

import com.youzan.cashier.base.IPresenter;
import com.youzan.cashier.base.IView;

public interface IIncomeDetailContract {

    interface IIncomeDetailView<T> extends IView {

        void showItems(T items, boolean refresh);

        void setHasMore(boolean hasMore);

        void showError();
    }


    interface IIncomeDetailPresenter extends IPresenter<IIncomeDetailView> {

    }

}
