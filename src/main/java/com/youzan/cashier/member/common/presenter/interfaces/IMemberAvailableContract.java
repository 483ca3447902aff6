package com.youzan.cashier.member.common.presenter.interfaces;

import com.youzan.cashier.base.IPresenter;
import com.youzan.cashier.base.IView;

import java.util.List;

public interface IMemberAvailableContract {

    interface IMemberAvailableListPresenter extends IPresenter<IMemberAvailableListView> {
    }

    /**
     * T is the type of usable entries and E the type of unusable ones, so the two lists can hold
     * different item types.
     */
    interface IMemberAvailableListView<T, E> extends IView {
        void showEmptyList();
        void showAvailableList(List<T> useableList);
        void showUnavailableList(List<E> unUseableList);
        void hideLoading();
        void setRefreshing(boolean refreshing);

        /** Shows (true) or hides the loading state. */
        void setLoading(boolean loading);

        /** The member holds no card. */
        void showEmptyCardList();

        /** A load finished, with or without rows. */
        void onDataLoaded();
    }
}
