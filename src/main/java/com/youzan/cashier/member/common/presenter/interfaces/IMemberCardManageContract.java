/*
 * Declares the card-list screen: the presenter's loadCards takes whether to show a loading
 * indicator, and the view receives a list of cards with a hasMore flag.
 */
package com.youzan.cashier.member.common.presenter.interfaces;

import com.youzan.cashier.base.IPresenter;
import com.youzan.cashier.base.IView;

import java.util.List;

public interface IMemberCardManageContract {

    interface IMemberCardManagePresenter extends IPresenter<IMemberCardManageView> {
        void loadCards(boolean showLoading);
    }

    interface IMemberCardManageView<T> extends IView {
        void showLoading(boolean show);
        void showCards(List<T> cards, boolean hasMore);

        void setRefreshing(boolean refreshing);
    }
}
