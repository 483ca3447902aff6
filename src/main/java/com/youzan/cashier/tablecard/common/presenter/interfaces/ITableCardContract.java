/*
 * Declares the view and presenter contracts for the three table card screens, one pair per screen.
 * Each presenter is typed through IPresenter to its own view, so it is attached to that view and
 * reports results back through it. A single screen can serve both the detail pair and the edit
 * pair, because one class may implement both view interfaces.
 */
package com.youzan.cashier.tablecard.common.presenter.interfaces;

import android.os.Bundle;

import com.youzan.cashier.base.IPresenter;
import com.youzan.cashier.base.IView;
import com.youzan.cashier.core.http.entity.TableCard;

import java.util.List;

/** The table card screens: the list, one card's detail, renaming a card. */
public interface ITableCardContract {

    interface ITableCardListView extends IView {
        void setLoading(boolean loading);

        void loadData();

        void showTableCards(List<TableCard> tableCards);

        void showEmptyView();
    }

    interface ITableCardDetailView extends IView {
        void setLoading(boolean loading);

        void loadCardDetail(Bundle savedInstanceState);

        void clearDetail();

        void showTableCard(TableCard tableCard);
    }

    /** showEditError(name) is told the new name once the server has taken it. */
    interface ITableCardEditView extends IView {
        void showEditError(String name);

        void onEditSuccess();
    }

    interface ITableCardListPresenter extends IPresenter<ITableCardListView> {
        void loadTableCards();
    }

    interface ITableCardDetailPresenter extends IPresenter<ITableCardDetailView> {
        void loadDetail(String code);
    }

    interface ITableCardEditPresenter extends IPresenter<ITableCardEditView> {
        void updateTableCard(String code, String alias);
    }
}
