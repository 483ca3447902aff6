/*
 * Contract between an income screen and its presenter: the presenter exposes loadData and refresh,
 * and the view receives an IncomeWithDrawBalance, a ResponseStatisticEntity, or a call to show an
 * empty state.
 */
package com.youzan.cashier.core.presenter.income.interfaces;

import com.youzan.cashier.base.IPresenter;
import com.youzan.cashier.base.IView;
import com.youzan.cashier.core.http.entity.IncomeWithDrawBalance;
import com.youzan.cashier.core.http.entity.ResponseStatisticEntity;

public interface IIncomeContract {
    interface IIncomeView extends IView {

        void showBalance(IncomeWithDrawBalance balance);

        void showStatistic(ResponseStatisticEntity response);

        void showEmptyState();
    }

    interface IIncomePresenter extends IPresenter<IIncomeView> {
        void loadData();

        void refresh();
    }
}
